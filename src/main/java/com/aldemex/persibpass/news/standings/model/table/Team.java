/*
 * Holds a team's id and name read from JSON; both fields are public, so code can read or set them
 * without the getters.
 */
package com.aldemex.persibpass.news.standings.model.table;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Team {

    @Expose
    @SerializedName("id")
    public Integer id;
    @Expose
    @SerializedName("name")
    public String name;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

}
