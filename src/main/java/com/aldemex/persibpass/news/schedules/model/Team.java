/*
 * Gson model for one team from the API, holding its numeric id and display name, read only through
 * getters.
 */
package com.aldemex.persibpass.news.schedules.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Team {
    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("limit")
    private Integer limit;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getLimit() {
        return limit;
    }

}
