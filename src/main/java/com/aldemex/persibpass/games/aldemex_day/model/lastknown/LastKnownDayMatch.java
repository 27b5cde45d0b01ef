/*
 * Carries the last known match as Gson reads it: both teams, the stadium, the raw date string, a
 * score prediction string and six Player picks. LastKnownAldemexDayActivity reads every getter to
 * fill its screen and shows " - " wherever one of the six Player fields is null.
 */
package com.aldemex.persibpass.games.aldemex_day.model.lastknown;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.aldemex.persibpass.club.team.common.Stadium;
import com.aldemex.persibpass.club.team.model.Player;
import com.aldemex.persibpass.club.team.model.team.Team;

public class LastKnownDayMatch {

    @Expose
    @SerializedName("team_1")
    private Team team1;

    @Expose
    @SerializedName("team_2")
    private Team team2;

    @Expose
    @SerializedName("stadium")
    private Stadium stadium;

    /**
     * Kept as text; the activity parses it with the pattern yyyy-MM-dd.
     */
    @Expose
    @SerializedName("match_date")
    private String matchDate;

    /**
     * Bound to the JSON key score_predition exactly as written; renaming the Java field does not
     * change which key is read.
     */
    @Expose
    @SerializedName("score_predition")
    private String scorePrediction;

    @Expose
    @SerializedName("goalscorer")
    private Player goalscorer;

    @Expose
    @SerializedName("assist")
    private Player assist;

    @Expose
    @SerializedName("most_tackle")
    private Player mostTackle;

    /**
     * The activity shows this player in its tvPass view.
     */
    @Expose
    @SerializedName("most_assist")
    private Player mostAssist;

    @Expose
    @SerializedName("first_corner")
    private Player firstCorner;

    @Expose
    @SerializedName("man_of_the_match")
    private Player manOfTheMatch;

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

    public String getScorePrediction() {
        return scorePrediction;
    }

    public Player getGoalscorer() {
        return goalscorer;
    }

    public Player getAssist() {
        return assist;
    }

    public Player getMostTackle() {
        return mostTackle;
    }

    public Player getMostAssist() {
        return mostAssist;
    }

    public Player getFirstCorner() {
        return firstCorner;
    }

    public Player getManOfTheMatch() {
        return manOfTheMatch;
    }
}
