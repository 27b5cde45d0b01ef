/*
 * Gson model whose "data" key maps to a NextMatchData; getData returns null when that key is
 * absent.
 */
package com.aldemex.persibpass.main.nextmatch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HomeResponse {
    @SerializedName("data") @Expose
    private NextMatchData data;

    public NextMatchData getData() {
        return data;
    }
}
