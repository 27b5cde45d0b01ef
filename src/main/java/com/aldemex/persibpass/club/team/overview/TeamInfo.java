/*
 * The minimal side of a MatchDetail: the team "name" and a TeamLogo object, both filled by Gson
 * and each null when missing from the JSON.
 */
package com.aldemex.persibpass.club.team.overview;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.aldemex.persibpass.club.team.model.team.TeamLogo;

public class TeamInfo {

    @SerializedName(value = "name") @Expose
    private String name;
    @SerializedName(value = "logo") @Expose
    private TeamLogo logo;

    public String getName() {
        return name;
    }

    public TeamLogo getLogo() {
        return logo;
    }

}
