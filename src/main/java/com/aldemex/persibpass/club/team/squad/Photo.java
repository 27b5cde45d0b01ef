/*
 * Wraps the "original" string of a player's avatar, as referenced by Player.avatar; no other key
 * is parsed.
 */
package com.aldemex.persibpass.club.team.squad;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Photo {
    @SerializedName(value = "original") @Expose
    private String original;

    public String getOriginal() {
        return original;
    }
}
