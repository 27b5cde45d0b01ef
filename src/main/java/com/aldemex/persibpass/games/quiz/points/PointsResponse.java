/*
 * Gson envelope for a points reply; getData is null when the JSON has no data key.
 */
package com.aldemex.persibpass.games.quiz.points;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PointsResponse {

    @SerializedName("data")
    @Expose
    private PointsSummary data;

    public PointsSummary getData() {
        return data;
    }
}
