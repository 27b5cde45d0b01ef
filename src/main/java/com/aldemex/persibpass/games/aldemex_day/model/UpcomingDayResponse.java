/*
 * Wraps the "data" member of the upcoming-match reply; getData returns null when that member is
 * absent.
 */
package com.aldemex.persibpass.games.aldemex_day.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpcomingDayResponse {

    @Expose
    @SerializedName("data")
    private UpcomingDayMatch data;

    public UpcomingDayMatch getData () {
        return data;
    }
}
