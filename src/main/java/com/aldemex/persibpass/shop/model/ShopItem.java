package com.aldemex.persibpass.shop.model;

/**
 * One shop entry, read by ShopFragment for its name, image and link; any field may be null if
 * missing from the JSON.
 */
public class ShopItem {

    @com.google.a.a.a_2
    @com.google.a.a.c_2(a = "name")
    public String name;

    @com.google.a.a.a_2
    @com.google.a.a.c_2(a = "image")
    public ShopImage image;

    @com.google.a.a.a_2
    @com.google.a.a.c_2(a = "link")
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
