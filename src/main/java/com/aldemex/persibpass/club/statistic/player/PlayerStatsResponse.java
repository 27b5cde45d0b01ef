/*
 * Wraps the JSON envelope whose "data" array Gson turns into a list of PlayerStat rows; getData
 * returns that list, or null when the key is missing.
 */
package com.aldemex.persibpass.club.statistic.player;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlayerStatsResponse {
    @SerializedName(value = "data") @Expose
    public List<PlayerStat> data;

    public List<PlayerStat> getData() {
        return data;
    }
}
