/*
 * Groups the current, next and previous matches of the team overview. Each is a MatchDetail that
 * Gson leaves null when its key is missing or null, so callers must test each of the three slots
 * on its own.
 */
package com.aldemex.persibpass.club.team.overview;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MatchOverview {


    @SerializedName(value = "current_match") @Expose
    private MatchDetail currentMatch;
    @SerializedName(value = "next_match") @Expose
    private MatchDetail nextMatch;
    @SerializedName(value = "previous_match") @Expose
    private MatchDetail previousMatch;


    public MatchDetail getCurrentMatch() {
        return currentMatch;
    }

    public MatchDetail getNextMatch() {
        return nextMatch;
    }

    public MatchDetail getPreviousMatch() {
        return previousMatch;
    }
}
