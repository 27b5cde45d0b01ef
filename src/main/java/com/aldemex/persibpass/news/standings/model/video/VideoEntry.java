/*
 * Holds one video entry from JSON: its id, a nested thumbnail object and an ongoing flag. The flag
 * is a primitive boolean, so a missing key reads as false.
 */
package com.aldemex.persibpass.news.standings.model.video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VideoEntry {

    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("youtube")
    private VideoThumbnail youtube;
    @Expose
    @SerializedName("ongoing")
    private boolean ongoing;

    public Integer getId() {
        return id;
    }

    public VideoThumbnail getYoutube() {
        return youtube;
    }

    public boolean isOngoing() {
        return ongoing;
    }
}
