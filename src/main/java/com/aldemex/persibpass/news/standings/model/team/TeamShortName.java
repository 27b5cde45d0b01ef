/*
 * Holds a team's short name from the JSON key "short_name"; the setter lets code replace it after
 * parsing.
 */
package com.aldemex.persibpass.news.standings.model.team;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TeamShortName {

    @Expose
    @SerializedName("short_name")
    private String shortName;

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }
}
