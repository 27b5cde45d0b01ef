/*
 * Wraps the single video entry that a response carries under the JSON key "data".
 */
package com.aldemex.persibpass.news.standings.model.video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VideosResponse {

    @Expose
    @SerializedName("data")
    private VideoEntry data;

    public VideoEntry getData() {
        return data;
    }
}
