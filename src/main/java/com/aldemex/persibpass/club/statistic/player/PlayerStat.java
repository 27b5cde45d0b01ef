/*
 * Holds one row of a player's record for a season and competition. Gson fills each field from the
 * JSON key named in its @SerializedName, and the getters only read them back, since nothing sets
 * the fields after parsing.
 */
package com.aldemex.persibpass.club.statistic.player;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlayerStat {

    @SerializedName(value = "season") @Expose
    private String season;
    @SerializedName(value = "competition") @Expose
    private String competition;
    /**
     * The counts are boxed Integer values. A key that is missing from the JSON, or sent as null,
     * stays null here, and auto-unboxing such a value into an int throws NullPointerException.
     */
    @SerializedName(value = "play") @Expose
    private Integer play;
    @SerializedName(value = "goal") @Expose
    private Integer goal;
    @SerializedName(value = "assist") @Expose
    private Integer assist;
    @SerializedName(value = "yellow_card") @Expose
    private Integer yellowCard;
    @SerializedName(value = "red_card") @Expose
    private Integer redCard;

    // Getters

    public String getSeason() {
        return season;
    }

    public String getCompetition() {
        return competition;
    }

    public Integer getPlay() {
        return play;
    }

    public Integer getGoal() {
        return goal;
    }

    public Integer getAssist() {
        return assist;
    }

    public Integer getYellowCard() {
        return yellowCard;
    }

    public Integer getRedCard() {
        return redCard;
    }
}
