/*
 * Response wrapper whose data key holds the terms content as a single string, which getData
 * returns unchanged.
 */
package com.aldemex.persibpass.content;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TermsResponse {
    @Expose
    @SerializedName("data")
    private String data;

    public String getData(){
        return data;
    }
}
