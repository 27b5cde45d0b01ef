/*
 * Represents one fixture in a match list. It combines fields that Gson parses (id, competition,
 * stadium, video, date and time strings, and two Team sides) with a live flag that is not read
 * from the JSON key set. Gson fills the parsed fields once by reflection. After that, setLive is
 * the only way to change state, and everything is read through getters.
 */
package com.aldemex.persibpass.club.team.matches;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.aldemex.persibpass.club.team.common.Competition;
import com.aldemex.persibpass.club.team.common.Stadium;
import com.aldemex.persibpass.club.team.model.team.Team;
import com.aldemex.persibpass.news.video.model.VideoItem;

public class Match {

    /**
     * Boxed, so a missing "id" yields null rather than 0.
     */
    @SerializedName(value = "id") @Expose
    private Integer matchId;
    @SerializedName(value = "competition") @Expose
    private Competition competition;
    @SerializedName(value = "stadium") @Expose
    private Stadium stadium;
    @SerializedName(value = "youtube") @Expose
    private VideoItem youtube;
    /**
     * The date and the start time stay as raw strings; no parsing, format check or time-zone
     * handling happens here.
     */
    @SerializedName(value = "match_date") @Expose
    private String matchDate;
    @SerializedName(value = "match_start_time") @Expose
    private String matchStartTime;
    @SerializedName(value = "match_info") @Expose
    private String matchInfo;
    @SerializedName(value = "team_1") @Expose
    private Team team1;
    @SerializedName(value = "team_2") @Expose
    private Team team2;

    private boolean live;
    public boolean isLive() {
        return live;
    }
    public void setLive(boolean live) {
        this.live = live;
    }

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

    public String getMatchInfo() {
        return matchInfo;
    }

    public Team getTeam1() {
        return team1;
    }

    public Team getTeam2() {
        return team2;
    }
}
