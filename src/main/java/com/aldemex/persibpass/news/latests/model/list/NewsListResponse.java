/*
 * Wraps the list of news items under the JSON key "data"; it stays null if the key is absent.
 */
package com.aldemex.persibpass.news.latests.model.list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewsListResponse {

    @Expose
    @SerializedName("data")
    private List<NewsItem> data = null;

    public List<NewsItem> getData() {
        return data;
    }
}
