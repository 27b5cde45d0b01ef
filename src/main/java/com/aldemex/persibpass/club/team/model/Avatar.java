/*
 * Gson-mapped avatar holding only the "medium" image string that the player list passes to Glide
 * for each card thumbnail.
 */
package com.aldemex.persibpass.club.team.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Avatar {
  @Expose @SerializedName(value = "medium") private String medium;

  public String getMedium() {
    return medium;
  }
}
