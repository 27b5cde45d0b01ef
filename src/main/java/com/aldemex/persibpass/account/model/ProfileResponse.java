/*
 * Top-level profile response wrapper. Gson reads the data key into a Profile that getData returns,
 * or null when data is absent.
 */
package com.aldemex.persibpass.account.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfileResponse {
    @Expose
    @SerializedName("data")
    private Profile data;

    public ProfileResponse(){}

    public Profile getData(){
        return data;
    }
}
