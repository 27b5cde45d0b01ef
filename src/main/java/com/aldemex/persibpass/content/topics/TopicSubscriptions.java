/*
 * Maps four subscription topics from JSON to ContentCategory objects: fixture, livescore, news and
 * challenge. Since ContentCategory has no fields, a non-null getter result only shows that its key
 * was present in the response. Null means the key was absent or its value was null.
 */
package com.aldemex.persibpass.content.topics;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TopicSubscriptions {
    @Expose
    @SerializedName("fixture")
    private ContentCategory fixture;

    @Expose
    @SerializedName("livescore")
    private ContentCategory livescore;

    @Expose
    @SerializedName("news")
    private ContentCategory news;

    @Expose
    @SerializedName("challenge")
    private ContentCategory challenge;

    public ContentCategory getFixture() {
        return fixture;
    }

    public ContentCategory getLivescore() {
        return livescore;
    }

    public ContentCategory getNews() {
        return news;
    }

    public ContentCategory getChallenge() {
        return challenge;
    }
}
