/*
 * Gson model of one inbox message. Each field is filled from the JSON key named by its
 * @SerializedName, and the getters return the raw strings unchanged. Only the subject also has a
 * setter.
 */
package com.aldemex.persibpass.inbox.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One inbox message; created_at comes as yyyy-MM-dd'T'HH:mm:ss.000+07:00.
 */
public class InboxMessage {

    @SerializedName("subject")
    @Expose
    private String subject;

    @SerializedName("short_message")
    @Expose
    private String shortMessage;

    @SerializedName("long_message")
    @Expose
    private String longMessage;

    /**
     * Like every field here, this is null when the JSON lacks its key.
     */
    @SerializedName("related_image")
    @Expose
    private String relatedImage;

    @SerializedName("related_url")
    @Expose
    private String relatedUrl;

    /**
     * Kept as the server's raw string. Nothing here parses it, so a caller that needs a date must
     * parse the format itself.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getShortMessage() {
        return shortMessage;
    }

    public String getLongMessage() {
        return longMessage;
    }

    public String getRelatedImage() {
        return relatedImage;
    }

    public String getRelatedUrl() {
        return relatedUrl;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
