package com.aldemex.persibpass.shop.model;

import java.util.List;

/**
 * Wrapper for the shop items response; the list sits under the JSON key "data".
 */
public class ShopItemResponse {

    @com.google.a.a.a_2
    @com.google.a.a.c_2(a = "data")
    public List<ShopItem> data;

    public List<ShopItem> getData() {
        return data;
    }
}
