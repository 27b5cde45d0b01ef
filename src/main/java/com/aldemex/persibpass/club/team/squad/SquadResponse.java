/*
 * Envelope whose "data" must be a single JSON object, mapped to one Player; Gson fails with a
 * syntax error if an array appears there.
 */
package com.aldemex.persibpass.club.team.squad;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SquadResponse {

    @SerializedName(value = "data") @Expose
    private Player data;

    public Player getData() {
        return data;
    }
}
