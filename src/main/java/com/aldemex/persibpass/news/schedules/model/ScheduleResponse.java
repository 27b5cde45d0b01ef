/*
 * Gson wrapper whose "data" field holds a single Team parsed from a response body.
 */
package com.aldemex.persibpass.news.schedules.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ScheduleResponse {
    @Expose
    @SerializedName("data")
    private Team data;

    public Team getData() {
        return data;
    }
}
