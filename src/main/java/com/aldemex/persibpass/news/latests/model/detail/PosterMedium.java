/*
 * Holds the poster's "medium" string read from JSON; NewsDetail holds one as its poster.
 */
package com.aldemex.persibpass.news.latests.model.detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PosterMedium {

    @Expose
    @SerializedName("medium")
    private String medium;

    public String getMedium() {
        return medium;
    }

}
