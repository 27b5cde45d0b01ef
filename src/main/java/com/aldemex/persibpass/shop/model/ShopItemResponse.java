package com.aldemex.persibpass.shop.model;

import java.util.List;

/**
 * Wrapper for the shop items response; the list sits under the JSON key "data".
 */
public class ShopItemResponse {

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("data")
    public List<ShopItem> data;

    public List<ShopItem> getData() {
        return data;
    }
}
