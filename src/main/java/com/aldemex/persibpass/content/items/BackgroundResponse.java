/*
 * Gson wrapper that maps the data array to a list of BackgroundItem.
 */
package com.aldemex.persibpass.content.items;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BackgroundResponse {
    @Expose
    @SerializedName("data")
    private List<BackgroundItem> items = null;

    /**
     * Returns null, not an empty list, when the JSON has no data key, so callers must check before
     * iterating.
     */
    public List<BackgroundItem> getItems() {
        return items;
    }

}
