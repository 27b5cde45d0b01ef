/*
 * Holds a video's string id and its "thumbnail_large_cache" value, both read from JSON and exposed
 * only through getters.
 */
package com.aldemex.persibpass.news.standings.model.video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VideoThumbnail {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("thumbnail_large_cache")
    private String thumbnailLargeCache;

    public String getThumbnailLargeCache() {
        return thumbnailLargeCache;
    }

    public String getId() {
        return id;
    }

}
