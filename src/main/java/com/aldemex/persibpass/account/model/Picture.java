/*
 * Image reference parsed by Gson. Only the original key is mapped, and it is read back through
 * getOriginal.
 */
package com.aldemex.persibpass.account.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Picture {
    @Expose
    @SerializedName("original")
    private String original;

    public String getOriginal() {
        return original;
    }
}
