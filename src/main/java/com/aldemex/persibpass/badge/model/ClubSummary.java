/*
 * Gson model of a club's name and image, each read from the JSON key of the same name; the image
 * type comes from the club team package.
 */
package com.aldemex.persibpass.badge.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.aldemex.persibpass.club.team.common.Image;

public class ClubSummary {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("image")
    @Expose
    private Image image;

    public String getName() {
        return name;
    }

    public Image getImage() {
        return image;
    }

}
