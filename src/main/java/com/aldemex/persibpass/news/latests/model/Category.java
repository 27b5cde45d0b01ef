/*
 * Holds a category name read from the JSON key "name"; each news item can list several of these.
 */
package com.aldemex.persibpass.news.latests.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Category {

    @Expose
    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }

}
