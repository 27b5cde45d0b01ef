/*
 * Outcome of one submitted answer, read from is_correct and point_earned; both are boxed and stay
 * null when missing, so check before unboxing.
 */
package com.aldemex.persibpass.games.quiz.questions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AnswerResult {

    @SerializedName("is_correct")
    @Expose
    private Boolean correct;
    @SerializedName("point_earned")
    @Expose
    private Integer pointEarned;

    public Boolean getCorrect() {
        return correct;
    }

    public Integer getPointEarned() {
        return pointEarned;
    }
}
