/*
 * Binds the annotated view fields of QuizDeepFragment to views inside a given root, and clears
 * them again. The constructor looks up each ID in the source view and assigns it, cast to the
 * field's type; unbind nulls the same fields and can run only once per binding object.
 */
package com.aldemex.persibpass.games.quiz.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.persibpass.R;

public class QuizDeepFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are set; null once unbind has run.
   */
  private QuizDeepFragment target;

  /**
   * Each lookup is required, and the description string names the field, so a missing view or
   * wrong type fails with a message pointing to it.
   */
  public QuizDeepFragment_ViewBinding(QuizDeepFragment target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar_fixture, "field 'progressBar'", ProgressBar.class);
    target.lError = Utils.findRequiredViewAsType(source, R.id.lError, "field 'lError'", LinearLayout.class);
    target.ivReload = Utils.findRequiredViewAsType(source, R.id.ivReload, "field 'ivReload'", ImageView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'scrollView'", ScrollView.class);
    target.lQuiz = Utils.findRequiredViewAsType(source, R.id.lQuiz, "field 'lQuiz'", LinearLayout.class);
    target.lPoint = Utils.findRequiredViewAsType(source, R.id.lPoint, "field 'lPoint'", LinearLayout.class);
    target.lConfirm = Utils.findRequiredViewAsType(source, R.id.lConfirm, "field 'lConfirm'", LinearLayout.class);
    target.ivQuizThumb = Utils.findRequiredViewAsType(source, R.id.ivQuizThumbnail, "field 'ivQuizThumb'", ImageView.class);
    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tvQuestion, "field 'tvQuestion'", TextView.class);
    target.tvPoint = Utils.findRequiredViewAsType(source, R.id.tvPoint, "field 'tvPoint'", TextView.class);
    target.lAnswerDiv = Utils.findRequiredViewAsType(source, R.id.lAnswerDiv, "field 'lAnswerDiv'", LinearLayout.class);
    target.tvNoQuiz = Utils.findRequiredViewAsType(source, R.id.tvNoQuiz, "field 'tvNoQuiz'", TextView.class);
    target.tvAlreadyParticipatedQuiz = Utils.findRequiredViewAsType(source, R.id.tv_already_participated, "field 'tvAlreadyParticipatedQuiz'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh_quizdeep, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  /**
   * Clears the target first, so a second call sees null and throws, then drops every view
   * reference so the fragment no longer holds the old layout.
   */
  @Override
  public void unbind() {
    QuizDeepFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.lError = null;
    target.ivReload = null;
    target.scrollView = null;
    target.lQuiz = null;
    target.lPoint = null;
    target.lConfirm = null;
    target.ivQuizThumb = null;
    target.tvQuestion = null;
    target.tvPoint = null;
    target.lAnswerDiv = null;
    target.tvNoQuiz = null;
    target.tvAlreadyParticipatedQuiz = null;
    target.swipeRefreshLayout = null;
  }
}
