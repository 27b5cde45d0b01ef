/*
 * Holds one news article's full content as parsed from JSON: title, description, body, poster,
 * creation time and writer, each read from the key named in its @SerializedName. Every field is
 * read through a getter only, and any key missing from the JSON leaves its field null.
 */
package com.aldemex.persibpass.news.latests.model.detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NewsDetail {

    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("body")
    private String body;
    @Expose
    @SerializedName("poster")
    private PosterMedium poster;
    @Expose
    @SerializedName("created_at")
    private String createdAt;
    @Expose
    @SerializedName("writer")
    private String writer;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getBody() {
        return body;
    }

    public PosterMedium getPoster() {
        return poster;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getWriter() {
        return writer;
    }

}
