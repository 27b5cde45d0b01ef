/*
 * Carries the one player field that the statistics summary needs, the "costume_name" string, and
 * is shared by TopScorer and TopAssist entries.
 */
package com.aldemex.persibpass.club.statistic.response.detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlayerRef {

    @SerializedName(value = "costume_name") @Expose
    private String costumeName;

    public String getCostumeName() {
        return costumeName;
    }
}
