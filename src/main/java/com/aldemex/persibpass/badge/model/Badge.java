/*
 * Gson model of one badge row; each field is read from the JSON key given in its @SerializedName.
 */
package com.aldemex.persibpass.badge.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Badge {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("description")
    @Expose
    private Object description;
    @SerializedName("unlocked")
    @Expose
    private Boolean unlocked;
    @SerializedName("image")
    @Expose
    public BadgeImage image;

    public String getName() {
        return name;
    }

    /**
     * The fragment uses this to build its end-of-list marker row.
     */
    public void setName(String name) {
        this.name = name;
    }


    public Object getDescription() {
        return description;
    }


    public Boolean getUnlocked() {
        return unlocked;
    }

    public BadgeImage getImage() {
        return image;
    }

}
