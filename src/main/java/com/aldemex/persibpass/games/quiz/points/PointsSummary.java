/*
 * Points totals read by Gson from the total, this_week and redeemed_points keys. All three are
 * boxed Integers that stay null when a key is absent, so unboxing one can throw.
 */
package com.aldemex.persibpass.games.quiz.points;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PointsSummary {

    @SerializedName("total")
    @Expose
    private Integer total;
    @SerializedName("this_week")
    @Expose
    private Integer thisWeek;
    @SerializedName("redeemed_points")
    @Expose
    private Integer redeemedPoints;

    public Integer getTotal() {
        return total;
    }

    public Integer getThisWeek() {
        return thisWeek;
    }

    public Integer getRedeemedPoints() {
        return redeemedPoints;
    }
}
