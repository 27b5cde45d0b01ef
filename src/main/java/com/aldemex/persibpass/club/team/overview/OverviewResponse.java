/*
 * Envelope whose "data" object Gson maps to one MatchOverview; getData returns it, or null when
 * the key is missing.
 */
package com.aldemex.persibpass.club.team.overview;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OverviewResponse {

    @SerializedName(value = "data") @Expose
    private MatchOverview data;

    public MatchOverview getData() {
        return data;
    }
}
