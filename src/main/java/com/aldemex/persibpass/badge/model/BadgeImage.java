/*
 * Gson model of a badge's image, holding the thumbnail string that the badge adapter hands to
 * Glide.
 */
package com.aldemex.persibpass.badge.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BadgeImage {

    @SerializedName("thumb")
    @Expose
    private String thumb;

    public String getThumb() {
        return thumb;
    }

}
