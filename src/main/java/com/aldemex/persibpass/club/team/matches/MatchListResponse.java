package com.aldemex.persibpass.club.team.matches;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wraps the match list under "data"; null if the key is absent.
 */
public class MatchListResponse {

    @SerializedName(value = "data") @Expose
    private List<Match> data;

    public List<Match> getData() {
        return data;
    }
}
