/*
 * Gson-mapped player record read from the JSON keys in its annotations; PlayerAdapter shows the
 * name, number, position and avatar image, and sends the id and name on to the detail screen.
 */
package com.aldemex.persibpass.club.team.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Player {
  @Expose @SerializedName(value = "id") private Integer id;
  @Expose @SerializedName(value = "name") private String name;

  @Expose @SerializedName(value = "costume_name")
  private String costumeName;

  @Expose @SerializedName(value = "position")
  private String position;

  /**
   * The shirt number is kept as a string, so it is displayed as-is without any numeric parsing.
   */
  @Expose @SerializedName(value = "number")
  private String number;

  @Expose @SerializedName(value = "avatar")
  private Avatar avatar;

  public Integer getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public String getCostumeName() {
    return costumeName;
  }

  public String getPosition() {
    return position;
  }

  public String getNumber() {
    return number;
  }

  public Avatar getAvatar() {
    return avatar;
  }
}
