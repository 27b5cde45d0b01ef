/*
 * Keeps only the stadium "name" from JSON, and is embedded by both Match and MatchDetail.
 */
package com.aldemex.persibpass.club.team.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Stadium {
    @SerializedName(value = "name") @Expose
    private String name;

    public String getName() {
        return name;
    }
}
