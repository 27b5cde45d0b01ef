/*
 * Outer wrapper of a badge response. Gson reads the top-level data key into an AccountData, which
 * stays null if that key is missing.
 */
package com.aldemex.persibpass.account.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BadgeResponse {
    @Expose
    @SerializedName("data")
    private AccountData data;

    public BadgeResponse(){}

    public AccountData getData() {
        return data;
    }
}
