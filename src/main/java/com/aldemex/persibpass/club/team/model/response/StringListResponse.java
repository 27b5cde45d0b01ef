/*
 * Wraps a response whose JSON "data" array of strings is mapped by Gson into a list, null if
 * absent.
 */
package com.aldemex.persibpass.club.team.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StringListResponse {
  @Expose @SerializedName(value = "data") private List<String> items;

  public List<String> getItems() {
    return items;
  }
}
