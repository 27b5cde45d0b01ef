/*
 * Holds one entry of the news list as parsed from JSON: id, title, poster, creation time, tags and
 * categories. NewsAdapter reads one entry per row, treats an entry named "READ_MORE" as a link
 * card, and cuts createdAt at fixed character positions.
 */
package com.aldemex.persibpass.news.latests.model.list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.aldemex.persibpass.content.Poster;
import com.aldemex.persibpass.news.latests.model.Category;

import java.util.List;

public class NewsItem {

    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("poster")
    private Poster poster;
    @Expose
    @SerializedName("created_at")
    private String createdAt;
    @Expose
    @SerializedName("tags")
    private List<Object> tags = null;
    @Expose
    @SerializedName("categories")
    private List<Category> categories = null;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }
    /**
     * Name is the only field with a setter, and NewsAdapter compares it to "READ_MORE" to choose
     * the card type.
     */
    public void setName(String name) {
        this.name = name;
    }
    public Poster getPoster() {
        return poster;
    }
    public String getCreatedAt() {
        return createdAt;
    }

    public List<Category> getCategories() {
        return categories;
    }

}
