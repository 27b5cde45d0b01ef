package com.aldemex.persibpass.shop.model;

/**
 * One shop entry, read by ShopFragment for its name, image and link; any field may be null if
 * missing from the JSON.
 */
public class ShopItem {

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("name")
    public String name;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("image")
    public ShopImage image;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("link")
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
