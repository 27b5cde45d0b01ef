/*
 * One entry of the top-scorers list, pairing a goal count kept as a String with the PlayerRef it
 * belongs to; either one is null if the JSON leaves it out.
 */
package com.aldemex.persibpass.club.statistic.response.detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TopScorer {

    @SerializedName(value = "goals") @Expose
    private String goals;
    @SerializedName(value = "player") @Expose
    private PlayerRef player;

    public String getGoals() {
        return goals;
    }

    public PlayerRef getPlayer() {
        return player;
    }
}
