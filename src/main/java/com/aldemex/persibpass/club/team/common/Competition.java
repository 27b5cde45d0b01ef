/*
 * Maps a competition's full "name" and its "short_name" from JSON; Match and MatchDetail both
 * embed it, and each field stays null when its key is missing.
 */
package com.aldemex.persibpass.club.team.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Competition {
    @SerializedName(value = "name") @Expose
    private String name;
    @SerializedName(value = "short_name") @Expose
    private String shortName;

    public String getName() {
        return name;
    }

    public String getShortName() {
        return shortName;
    }
}
