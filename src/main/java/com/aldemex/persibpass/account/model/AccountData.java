/*
 * Holds the data object of a badge response: Gson fills currentBadge from the current_badge key,
 * and getCurrentBadge returns it, or null when that key is absent.
 */
package com.aldemex.persibpass.account.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.aldemex.persibpass.badge.model.ClubSummary;

public class AccountData {
    @Expose
    @SerializedName("current_badge")
    private ClubSummary currentBadge;

    public AccountData(){}

    public ClubSummary getCurrentBadge() {
        return currentBadge;
    }
}
