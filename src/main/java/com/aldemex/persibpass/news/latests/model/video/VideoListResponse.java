/*
 * Wraps the list of videos under the JSON key "data"; NewsAdapter shows the first one in the news
 * feed.
 */
package com.aldemex.persibpass.news.latests.model.video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoListResponse {

    @Expose
    @SerializedName("data")
    private List<YoutubeVideo> data;

    public List<YoutubeVideo> getData() {
        return data;
    }

}
