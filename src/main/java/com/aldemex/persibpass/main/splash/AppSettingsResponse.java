/*
 * Gson model whose "data" key maps to a SplashData; getData returns null when that key is absent.
 */
package com.aldemex.persibpass.main.splash;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppSettingsResponse {
    @SerializedName("data") @Expose
    private SplashData data;

    public SplashData getData() {
        return data;
    }
}
