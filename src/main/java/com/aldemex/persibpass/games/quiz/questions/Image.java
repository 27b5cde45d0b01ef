/*
 * Holds one image reference string read from the original key; null when that key is missing.
 */
package com.aldemex.persibpass.games.quiz.questions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Image {

    @SerializedName("original")
    @Expose
    public String original;

    public String getOriginal() {
        return original;
    }
}
