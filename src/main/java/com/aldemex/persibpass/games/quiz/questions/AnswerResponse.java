/*
 * Gson envelope for an answer reply; getData is null when the JSON has no data key.
 */
package com.aldemex.persibpass.games.quiz.questions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AnswerResponse {

    @SerializedName("data")
    @Expose
    private AnswerResult data;

    public AnswerResult getData() {
        return data;
    }
}
