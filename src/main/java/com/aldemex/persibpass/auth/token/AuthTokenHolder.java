/*
 * Holds the access and refresh token strings that Gson maps from the JSON keys access_token and
 * refresh_token; either stays null when its key is absent.
 */
package com.aldemex.persibpass.auth.token;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AuthTokenHolder {
    @Expose
    @SerializedName("access_token")
    private String accessToken;

    @Expose
    @SerializedName("refresh_token")
    private String refreshToken;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
