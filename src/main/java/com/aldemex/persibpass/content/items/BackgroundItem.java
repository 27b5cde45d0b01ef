/*
 * One background entry parsed by Gson, pairing a key string with an image string. getKey and
 * getImage return them as received.
 */
package com.aldemex.persibpass.content.items;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BackgroundItem {
    @Expose
    @SerializedName("key")
    private String key;
    @Expose
    @SerializedName("image")
    private String image;

    public String getKey() {
        return key;
    }

    public String getImage() { return image; }
}
