/*
 * Gson-mapped team record: numeric id, name, a nested TeamLogo and the current season kept as a
 * plain string, each taken from the JSON key in its annotation.
 */
package com.aldemex.persibpass.club.team.model.team;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Team {
  @Expose @SerializedName(value="id") private Integer id;
  @Expose @SerializedName(value="name") private String name;
  @Expose @SerializedName(value="logo") private TeamLogo logo;
  @Expose @SerializedName(value="current_season") private String currentSeason;

  public Integer getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public TeamLogo getLogo() {
    return logo;
  }

  public String getCurrentSeason() {
    return currentSeason;
  }
}
