/*
 * One entry of the top-assists list, pairing an assist count kept as a String with the PlayerRef
 * it belongs to; either one is null if the JSON leaves it out.
 */
package com.aldemex.persibpass.club.statistic.response.detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TopAssist {

    @SerializedName(value = "assists") @Expose
    private String assists;
    @SerializedName(value = "player") @Expose
    private PlayerRef player;

    public String getAssists() {
        return assists;
    }

    public PlayerRef getPlayer() {
        return player;
    }
}
