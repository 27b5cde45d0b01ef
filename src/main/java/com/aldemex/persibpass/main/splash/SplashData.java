/*
 * Gson model holding the "splash_screen" string of the "data" object, left null when the key is
 * missing.
 */
package com.aldemex.persibpass.main.splash;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SplashData {
    @SerializedName("splash_screen") @Expose
    private String splashScreen;

    public String getSplashScreen() {
        return splashScreen;
    }
}
