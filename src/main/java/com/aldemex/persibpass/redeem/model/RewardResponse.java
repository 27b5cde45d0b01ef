/*
 * Top-level body of the rewards request: data holds one page of Reward items, or stays null
 * without a data key.
 */
package com.aldemex.persibpass.redeem.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RewardResponse {

    @SerializedName("data")
    @Expose
    public List<Reward> data = null;

    public List<Reward> getData() {
        return data;
    }

}
