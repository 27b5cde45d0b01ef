/*
 * Wraps a player list response: Gson maps the JSON "data" array into a List of Player, null if the
 * key is absent.
 */
package com.aldemex.persibpass.club.team.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlayersResponse {
  @Expose @SerializedName(value = "data") private List<Player> players;

  public List<Player> getPlayers() {
    return players;
  }
}
