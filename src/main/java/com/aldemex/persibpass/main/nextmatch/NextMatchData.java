/*
 * Gson model for the "data" object, whose "next_match" entry maps to a MatchDetail and is left
 * null when the key is missing.
 */
package com.aldemex.persibpass.main.nextmatch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.aldemex.persibpass.club.team.overview.MatchDetail;

public class NextMatchData {
    @SerializedName("next_match") @Expose
    private MatchDetail nextMatch;

    public MatchDetail getNextMatch() {
        return nextMatch;
    }
}
