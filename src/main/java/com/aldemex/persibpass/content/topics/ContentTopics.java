/*
 * Holds the topics object of a subscription response, which Gson parses into TopicSubscriptions
 * and getTopics returns.
 */
package com.aldemex.persibpass.content.topics;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContentTopics {
    @Expose
    @SerializedName("topics")
    private TopicSubscriptions topics;

    public TopicSubscriptions getTopics() {
        return topics;
    }
}
