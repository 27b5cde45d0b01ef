/*
 * Wraps the standings table that a standings response carries under the JSON key "data".
 */
package com.aldemex.persibpass.news.standings.model.table;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StandingsResponse {

    @Expose
    @SerializedName("data")
    private StandingsData data;

    public StandingsData getData() {
        return data;
    }
}
