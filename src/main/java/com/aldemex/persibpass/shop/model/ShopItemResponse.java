/*
 * Gson wrapper for the list under the "data" key; getData returns that field as is, so it is null
 * when the key is absent.
 */
package com.aldemex.persibpass.shop.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShopItemResponse {

    @Expose
    @SerializedName("data")
    public List<ShopItem> data;

    public List<ShopItem> getData() {
        return data;
    }
}
