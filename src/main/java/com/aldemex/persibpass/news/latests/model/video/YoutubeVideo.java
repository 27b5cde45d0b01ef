/*
 * Holds one video entry parsed from JSON: an id, a title, a full video URL and a separate video
 * id. NewsAdapter builds a thumbnail address from youtubeId and passes all four values to the
 * video detail screen as extras.
 */
package com.aldemex.persibpass.news.latests.model.video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class YoutubeVideo {

    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("youtube_url")
    private String youtubeUrl;
    @Expose
    @SerializedName("youtube_id")
    private String youtubeId;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getYoutubeUrl() {
        return youtubeUrl;
    }

    public String getYoutubeId() {
        return youtubeId;
    }

}
