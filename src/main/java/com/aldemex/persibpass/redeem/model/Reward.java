/*
 * Holds one reward as Gson reads it from JSON, each field filled from the snake_case key in its
 * SerializedName and the nested image object turned into a RewardImage. Only name has a setter,
 * which RedeemFragment uses to build the end-of-list marker item.
 */
package com.aldemex.persibpass.redeem.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Reward {

    @SerializedName("id")
    @Expose
    public Integer id;

    @SerializedName("name")
    @Expose
    public String name;

    @SerializedName("description")
    @Expose
    public String description;

    @SerializedName("sub_title")
    @Expose
    public String subTitle;

    /**
     * Compared with the user's points in RewardAdapter; a null value throws there when unboxed.
     */
    @SerializedName("point_needed")
    @Expose
    public Integer pointNeeded;

    /**
     * RewardAdapter shows the redeem button only when this is above zero.
     */
    @SerializedName("claim_limit")
    @Expose
    public Integer claimLimit;

    @SerializedName("sponsor_name")
    @Expose
    public String sponsorName;

    @SerializedName("image")
    @Expose
    public RewardImage image;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public Integer getPointNeeded() {
        return pointNeeded;
    }

    public Integer getClaimLimit() {
        return claimLimit;
    }

    public String getSponsorName() {
        return sponsorName;
    }

    public RewardImage getImage() {
        return image;
    }

}
