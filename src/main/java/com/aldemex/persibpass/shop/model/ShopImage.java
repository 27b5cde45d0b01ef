package com.aldemex.persibpass.shop.model;

/**
 * Image block of a shop entry; only the medium size is read.
 */
public class ShopImage {
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("medium")
    public String medium;

    public String getMedium() {
        return medium;
    }
}
