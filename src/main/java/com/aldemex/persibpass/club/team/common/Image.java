/*
 * Holds the string from the JSON "original" key, read only through getOriginal; nothing here
 * checks or changes it.
 */
package com.aldemex.persibpass.club.team.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Image {
    @SerializedName(value = "original") @Expose
    private String original;

    public String getOriginal() {
        return original;
    }
}
