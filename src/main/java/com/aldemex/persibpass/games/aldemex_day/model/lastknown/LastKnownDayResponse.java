/*
 * Wraps the "data" member of the last-known-match reply; a null getData makes the activity show
 * its empty-state text.
 */
package com.aldemex.persibpass.games.aldemex_day.model.lastknown;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LastKnownDayResponse {

    @Expose
    @SerializedName("data")
    private LastKnownDayMatch data;

    public LastKnownDayMatch getData () {
        return data;
    }

}
