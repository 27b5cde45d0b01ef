/*
 * Gson envelope holding the list of questions under data; the field is public and null when the
 * key is absent.
 */
package com.aldemex.persibpass.games.quiz.questions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuestionsResponse {

    @SerializedName("data")
    @Expose
    public List<Question> data;

    public List<Question> getData() {
        return data;
    }
}
