/*
 * Holds a Gson-read reply whose "data" integer stays 0 when the member is missing.
 */
package com.aldemex.persibpass.games.aldemex_code.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CodeResponse {

    @Expose
    @SerializedName("data")
    private int data;

    public int getData () {
        return data;
    }
}
