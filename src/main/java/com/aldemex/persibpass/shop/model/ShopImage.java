/*
 * Gson model for an item's image: holds the "medium" JSON field, whose URL ShopFragment loads with
 * Glide.
 */
package com.aldemex.persibpass.shop.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShopImage {
    @Expose
    @SerializedName("medium")
    public String medium;

    public String getMedium() {
        return medium;
    }
}
