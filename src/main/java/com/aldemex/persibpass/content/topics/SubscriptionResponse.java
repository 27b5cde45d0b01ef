/*
 * Top-level subscription response. The JSON key rel is read into the relation field, whose
 * ContentTopics carries the topic subscriptions.
 */
package com.aldemex.persibpass.content.topics;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubscriptionResponse {
    @Expose
    @SerializedName("rel")
    private ContentTopics relation;

    public ContentTopics getRelation(){
        return relation;
    }
}
