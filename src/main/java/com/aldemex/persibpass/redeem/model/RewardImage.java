/*
 * Wraps a reward's image object; RewardAdapter passes original to Glide as the image to load.
 */
package com.aldemex.persibpass.redeem.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RewardImage {

    @SerializedName("original")
    @Expose
    public String original;

    public String getOriginal() {
        return original;
    }

}
