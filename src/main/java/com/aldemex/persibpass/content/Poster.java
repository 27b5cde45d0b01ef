/*
 * Gson model for a poster image with two size variants, original and medium. Each is a string
 * field that stays null when its key is absent.
 */
package com.aldemex.persibpass.content;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Poster {
    @Expose
    @SerializedName("original")
    public String original;
    @Expose
    @SerializedName("medium")
    public String medium;

    public String getOriginal() {
        return original;
    }

    public String getMedium() {
        return medium;
    }
}
