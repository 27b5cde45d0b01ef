/*
 * One quiz question as Gson reads it: id, text, an optional image, its list of Choice options and
 * the already_participated flag. Every field is a boxed or object type, so absent keys leave null;
 * answers can be null, not just empty.
 */
package com.aldemex.persibpass.games.quiz.questions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Question {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("image")
    @Expose
    private Image image;
    @SerializedName("answers")
    @Expose
    private List<Choice> answers;
    @SerializedName("already_participated")
    @Expose
    private Boolean alreadyParticipated;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Image getImage() {
        return image;
    }

    public List<Choice> getAnswers() {
        return answers;
    }

    public Boolean getAlreadyParticipated() {
        return alreadyParticipated;
    }
}
