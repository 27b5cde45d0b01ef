/*
 * One answer option with an id and label; the fields are public, so code can change them without
 * going through the getters.
 */
package com.aldemex.persibpass.games.quiz.questions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Choice {

    @SerializedName("id")
    @Expose
    public Integer id;
    @SerializedName("name")
    @Expose
    public String name;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
