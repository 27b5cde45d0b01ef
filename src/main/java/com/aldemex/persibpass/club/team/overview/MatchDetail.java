/*
 * Describes one match inside the team overview. It has the same id, competition, stadium, video
 * and schedule fields as Match, but uses lighter TeamInfo sides and adds the two scores.
 * MatchOverview holds up to three of these, and Gson fills every field from JSON by reflection.
 */
package com.aldemex.persibpass.club.team.overview;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.aldemex.persibpass.club.team.common.Competition;
import com.aldemex.persibpass.club.team.common.Stadium;
import com.aldemex.persibpass.news.video.model.VideoItem;

public class MatchDetail {

    @SerializedName(value = "id") @Expose
    private Integer matchId;
    @SerializedName(value = "competition") @Expose
    private Competition competition;
    @SerializedName(value = "stadium") @Expose
    private Stadium stadium;
    @SerializedName(value = "youtube") @Expose
    private VideoItem youtube;
    @SerializedName(value = "match_date") @Expose
    private String matchDate;
    @SerializedName(value = "match_start_time") @Expose
    private String matchStartTime;
    /**
     * TeamInfo keeps just a name and a logo, not the fuller Team used by Match.
     */
    @SerializedName(value = "team_1") @Expose
    private TeamInfo team1;
    @SerializedName(value = "team_2") @Expose
    private TeamInfo team2;
    /**
     * The scores are boxed Integers, so a missing or null score stays null and must be checked
     * before unboxing; team1Score pairs with team1 and team2Score with team2.
     */
    @SerializedName(value = "team_1_score") @Expose
    private Integer team1Score;
    @SerializedName(value = "team_2_score") @Expose
    private Integer team2Score;

    public Integer getMatchId() {
        return matchId;
    }

    public Competition getCompetition() {
        return competition;
    }

    public Stadium getStadium() {
        return stadium;
    }

    public VideoItem getYoutube() {
        return youtube;
    }

    public String getMatchDate() {
        return matchDate;
    }

    public String getMatchStartTime() {
        return matchStartTime;
    }

    public TeamInfo getTeam1() {
        return team1;
    }

    public TeamInfo getTeam2() {
        return team2;
    }

    public Integer getTeam1Score() {
        return team1Score;
    }

    public Integer getTeam2Score() {
        return team2Score;
    }
}
