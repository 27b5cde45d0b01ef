package com.aldemex.persibpass.shop.model;

/**
 * Image block of a shop entry; only the medium size is read.
 */
public class ShopImage {
    @com.google.a.a.a_2
    @com.google.a.a.c_2(a = "medium")
    public String medium;

    public String getMedium() {
        return medium;
    }
}
