/*
 * Wraps the article detail that a detail response carries under the JSON key "data".
 */
package com.aldemex.persibpass.news.latests.model.detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NewsDetailResponse {
    @Expose
    @SerializedName("data")
    private NewsDetail data;

    public NewsDetail getData() {
        return data;
    }
}
