/*
 * Envelope whose "data" object Gson maps onto a single SummaryStats; getData returns it, or null
 * when the key is missing.
 */
package com.aldemex.persibpass.club.statistic.response.detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SummaryResponse {

    @SerializedName(value = "data") @Expose
    private SummaryStats data;

    public SummaryStats getData() {
        return data;
    }
}
