/*
 * Gson-mapped team logo carrying two image strings, "thumb" and "medium", each null when its key
 * is missing from the JSON.
 */
package com.aldemex.persibpass.club.team.model.team;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TeamLogo {
  @Expose @SerializedName(value="thumb") private String thumb;
  @Expose @SerializedName(value="medium") private String medium;

  public String getThumb() {
    return thumb;
  }

  public String getMedium() {
    return medium;
  }
}
