/*
 * Carries one upcoming match as Gson reads it: an id, both teams, the stadium and the match date
 * kept as the raw JSON string. Each getter returns its field unchanged, so any of them is null
 * when that member is absent from the reply.
 */
package com.aldemex.persibpass.games.aldemex_day.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.aldemex.persibpass.club.team.common.Stadium;
import com.aldemex.persibpass.club.team.model.team.Team;

public class UpcomingDayMatch {

    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("team_1")
    private Team team1;

    @Expose
    @SerializedName("team_2")
    private Team team2;

    @Expose
    @SerializedName("stadium")
    private Stadium stadium;

    @Expose
    @SerializedName("match_date")
    private String matchDate;

    public Integer getId() {
        return id;
    }

    public Team getTeam1() {
        return team1;
    }

    public Team getTeam2() {
        return team2;
    }

    public Stadium getStadium() {
        return stadium;
    }

    public String getMatchDate() {
        return matchDate;
    }
}
