/*
 * Holds a competition name read from the JSON key "name" and exposes it only through a getter.
 */
package com.aldemex.persibpass.news.standings.model.competition;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CompetitionName {

    @Expose
    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }

}
