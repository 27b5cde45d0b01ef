/*
 * Holds a standings table for one competition and season as read from JSON. Both labels are plain
 * strings, and the rows keep the order in which the JSON array lists them.
 */
package com.aldemex.persibpass.news.standings.model.table;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StandingsData {

    @Expose
    @SerializedName("competition")
    private String competition;
    @Expose
    @SerializedName("season")
    private String season;
    @Expose
    @SerializedName("standings")
    private List<StandingRow> standings;

    public String getCompetition() {
        return competition;
    }

    public String getSeason() {
        return season;
    }

    public List<StandingRow> getStandings() {
        return standings;
    }
}
