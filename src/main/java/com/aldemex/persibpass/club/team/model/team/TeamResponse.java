/*
 * Wraps a response whose JSON "data" object is mapped by Gson into a single Team.
 */
package com.aldemex.persibpass.club.team.model.team;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TeamResponse {
  @Expose @SerializedName(value = "data") private Team team;

  public Team getTeam() {
    return team;
  }
}
