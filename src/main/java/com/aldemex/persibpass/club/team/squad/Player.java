/*
 * Holds one squad member's profile as Gson parses it: id, name, position, an avatar Photo and
 * biographical fields. Every value is stored as received and returned unchanged by its getter.
 * SquadResponse carries one such object.
 */
package com.aldemex.persibpass.club.team.squad;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Player {

    /**
     * Boxed, so a missing "id" leaves null instead of 0.
     */
    @SerializedName(value = "id") @Expose
    private Integer playerId;
    @SerializedName(value = "name") @Expose
    private String name;
    @SerializedName(value = "position") @Expose
    private String position;
    @SerializedName(value = "avatar") @Expose
    private Photo avatar;
    /**
     * Birth date, join date, height and weight are plain strings, so their format and units are
     * whatever the JSON sends, and no conversion or validation happens here.
     */
    @SerializedName(value = "dob") @Expose
    private String dob;
    @SerializedName(value = "pob") @Expose
    private String pob;
    @SerializedName(value = "height") @Expose
    private String height;
    @SerializedName(value = "weight") @Expose
    private String weight;
    @SerializedName(value = "description") @Expose
    private String description;
    @SerializedName(value = "join_date") @Expose
    private String joinDate;
    @SerializedName(value = "previous_team") @Expose
    private String previousTeam;

    public Integer getPlayerId() {
        return playerId;
    }

    public String getName() {
        return name;
    }

    public String getPosition() {
        return position;
    }

    public Photo getAvatar() {
        return avatar;
    }

    public String getDob() {
        return dob;
    }

    public String getPob() {
        return pob;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public String getDescription() {
        return description;
    }

    public String getJoinDate() {
        return joinDate;
    }

    public String getPreviousTeam() {
        return previousTeam;
    }
}
