/*
 * Gson model for one shop or promo entry, with its name, image and link taken from the matching
 * JSON keys, which ShopFragment reads to fill a tile.
 */
package com.aldemex.persibpass.shop.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShopItem {

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("image")
    public ShopImage image;

    @Expose
    @SerializedName("link")
    public String link;

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }

    public ShopImage getImage() {
        return image;
    }
}
