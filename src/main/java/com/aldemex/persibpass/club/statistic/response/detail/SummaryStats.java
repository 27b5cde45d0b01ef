/*
 * Holds a team's statistics summary: scalar totals plus two lists of TopScorer and TopAssist
 * entries, each of which points to a PlayerRef. Gson fills the fields by reflection from the
 * snake_case keys. The getters hand back the stored references directly, so a caller that changes
 * a returned list changes the list held here.
 */
package com.aldemex.persibpass.club.statistic.response.detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SummaryStats {

    /**
     * Every total is kept as a String exactly as parsed, so a caller doing arithmetic must convert
     * it and guard against null or non-numeric text.
     */
    @SerializedName(value = "total_match") @Expose
    private String totalMatch;
    @SerializedName(value = "total_draw") @Expose
    private String totalDraw;
    @SerializedName(value = "total_goal") @Expose
    private String totalGoal;
    @SerializedName(value = "total_clean_sheet") @Expose
    private String totalCleanSheet;
    @SerializedName(value = "total_shot_on_target") @Expose
    private String totalShotOnTarget;
    /**
     * The list keeps the order of the JSON array, since nothing here sorts it; a missing key gives
     * null rather than an empty list.
     */
    @SerializedName(value = "top_scores") @Expose
    private List<TopScorer> topScores;
    @SerializedName(value = "top_assists") @Expose
    private List<TopAssist> topAssists;
    @SerializedName(value = "total_assist") @Expose
    private String totalAssist;
    @SerializedName(value = "total_passes") @Expose
    private String totalPasses;
    @SerializedName(value = "total_save") @Expose
    private String totalSave;

    public String getTotalMatch() {
        return totalMatch;
    }

    public String getTotalDraw() {
        return totalDraw;
    }

    public String getTotalGoal() {
        return totalGoal;
    }

    public String getTotalCleanSheet() {
        return totalCleanSheet;
    }

    public String getTotalShotOnTarget() {
        return totalShotOnTarget;
    }

    public List<TopScorer> getTopScores() {
        return topScores;
    }

    public List<TopAssist> getTopAssists() {
        return topAssists;
    }

    public String getTotalAssist() {
        return totalAssist;
    }

    public String getTotalPasses() {
        return totalPasses;
    }

    public String getTotalSave() {
        return totalSave;
    }

}
