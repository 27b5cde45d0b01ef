/*
 * Gson wrapper for one page of badges: the JSON "data" array becomes the list the fragment adds to
 * its rows.
 */
package com.aldemex.persibpass.badge.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BadgeListResponse {
    @SerializedName("data")
    @Expose
    private List<Badge> data;

    public List<Badge> getData() {
        return data;
    }
}
