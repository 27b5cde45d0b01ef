/*
 * Holds one row of a league table parsed from JSON: rank, team, matches played, wins, draws,
 * losses, goals scored and conceded, and points. Every count is a boxed Integer, so a key missing
 * from the JSON gives null rather than 0, and unboxing that null throws NullPointerException.
 */
package com.aldemex.persibpass.news.standings.model.table;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StandingRow {

    @Expose
    @SerializedName("position")
    private Integer position;
    @Expose
    @SerializedName("team")
    private Team team;
    @Expose
    @SerializedName("play")
    private Integer play;
    @Expose
    @SerializedName("win")
    private Integer win;
    @Expose
    @SerializedName("draw")
    private Integer draw;
    @Expose
    @SerializedName("lose")
    private Integer lose;
    /**
     * The JSON key "goal_scored" maps to goalsScored; here and in the next two fields the Java
     * names differ from the keys.
     */
    @Expose
    @SerializedName("goal_scored")
    private Integer goalsScored;
    @Expose
    @SerializedName("goal_conceded")
    private Integer goalsConceded;
    @Expose
    @SerializedName("total_points")
    private Integer totalPoints;

    public Integer getPosition() {
        return position;
    }

    public Team getTeam() {
        return team;
    }

    public Integer getPlay() {
        return play;
    }

    public Integer getWin() {
        return win;
    }

    public Integer getDraw() {
        return draw;
    }

    public Integer getLose() {
        return lose;
    }

    public Integer getGoalsScored() {
        return goalsScored;
    }

    public Integer getGoalsConceded() {
        return goalsConceded;
    }

    public Integer getTotalPoints() {
        return totalPoints;
    }
}
