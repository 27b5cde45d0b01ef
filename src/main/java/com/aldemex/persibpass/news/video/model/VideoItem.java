/*
 * Gson model that maps the JSON field "id" to a read-only string id.
 */
package com.aldemex.persibpass.news.video.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VideoItem {
    @Expose
    @SerializedName("id")
    private String id;

    public String getId() {
        return id;
    }
}
