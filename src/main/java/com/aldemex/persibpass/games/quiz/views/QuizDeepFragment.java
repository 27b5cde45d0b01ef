/*
 * Shows one quiz at a time from the today-quizzes endpoint, lets the user pick an answer, submits
 * it and shows the result alongside the user's point total. onCreateView either rebinds to a view
 * the parent QuizFragment kept, or inflates a new one and starts loadQuiz at page 1. loadQuiz
 * skips forward page by page past quizzes already answered, builds answer buttons for the first
 * unanswered one, and follows every successful response with loadPoints. An answer button opens a
 * confirmation dialog whose OK path calls submitAnswer, which advances the page and reloads quiz
 * and points. The page field, quizExhausted and the bound views are shared by all these callbacks,
 * and onDestroyView hands the view and context back to the parent for reuse.
 */
package com.aldemex.persibpass.games.quiz.views;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.aldemex.persibpass.R;
import com.aldemex.persibpass.games.quiz.points.PointsResponse;
import com.aldemex.persibpass.games.quiz.questions.AnswerResponse;
import com.aldemex.persibpass.games.quiz.questions.QuestionsResponse;
import com.aldemex.persibpass.main.views.ui.HomeActivity;
import com.aldemex.persibpass.services.api.AldemexApp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuizDeepFragment extends Fragment {

    /**
     * Context used for Glide and analytics; taken from the parent's stored context when it has
     * one, otherwise this fragment's own.
     */
    private Context context;
    private View rootView;
    @BindView(R.id.progress_bar_fixture) ProgressBar progressBar;
    @BindView(R.id.lError) LinearLayout lError;
    @BindView(R.id.ivReload) ImageView ivReload;
    @BindView(R.id.sv_content) ScrollView scrollView;
    @BindView(R.id.lQuiz) LinearLayout lQuiz;
    @BindView(R.id.lPoint) LinearLayout lPoint;
    @BindView(R.id.lConfirm) LinearLayout lConfirm;
    @BindView(R.id.ivQuizThumbnail) ImageView ivQuizThumb;
    @BindView(R.id.tvQuestion) TextView tvQuestion;
    @BindView(R.id.tvPoint) TextView tvPoint;
    @BindView(R.id.lAnswerDiv) LinearLayout lAnswerDiv;
    @BindView(R.id.tvNoQuiz) TextView tvNoQuiz;
    @BindView(R.id.tv_already_participated) TextView tvAlreadyParticipatedQuiz;
    @BindView(R.id.swiperefresh_quizdeep) SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Modal dialog shown while an answer is being submitted; created only on the inflate path of
     * onCreateView and dismissed in every submitAnswer outcome.
     */
    private ProgressDialog progressDialog;

    // Api Service
    private AldemexApp apiService;

    /**
     * Hosting activity, used after a correct answer to reload the profile.
     */
    private HomeActivity activity;
    /**
     * Parent fragment that keeps the root view and context across view recreations.
     */
    private QuizFragment parent;

    /**
     * page is the 1-based page requested from the quiz endpoint; with pageSize 1 each page holds a
     * single quiz, so advancing page moves to the next quiz. quizIndex picks the entry within the
     * returned list and is never reassigned, so it stays 0.
     */
    private int page = 0, pageSize = 1, quizIndex = 0;
    /**
     * Set once a page comes back empty, meaning no further quiz is available; while set, refresh
     * and reload restart from page 1 instead of retrying the current page. Nothing in this class
     * sets it back to false.
     */
    private boolean quizExhausted = false;

    private FirebaseAnalytics firebaseAnalytics;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the parent fragment to be a QuizFragment; any other parent fails here
        // with ClassCastException.
        parent = (QuizFragment) getParentFragment();
        context = parent.getFragmentContext();
        if (context == null) {
            context = getContext();
        }
        // A non-null view means the parent kept the one from an earlier onDestroyView; it is only
        // rebound, so inflation, dialog, API service, listeners and the first load are all skipped
        // and the view keeps its current content.
        rootView = parent.getFirstView();
        if (rootView != null) {
            ButterKnife.bind(this, rootView);
        } else {
            rootView = inflater.inflate(R.layout.fragment_quiz_deep, container, false);
            ButterKnife.bind(this, rootView);

            firebaseAnalytics = FirebaseAnalytics.getInstance(context);

            // Cancelling is disabled both by back and by outside touch, so the dialog stays up
            // until a submitAnswer callback dismisses it.
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);

            // Attach Activity
            activity = (HomeActivity) getParentFragment().getActivity();

            // Init Api Service
            apiService = new AldemexApp(getContext());

            // Start from the first page; loadQuiz then walks forward on its own past quizzes the
            // user has already answered.
            page = 1;
            loadQuiz(page, pageSize, quizIndex);

            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Pull to refresh retries the current page, or restarts at page 1 when the
                    // last load found no quiz left, so the walk over the quiz pages begins again.
                    if (quizExhausted) {
                        page = 1;
                        loadQuiz(page, pageSize, quizIndex);
                    } else {
                        loadQuiz(page, pageSize, quizIndex);
                    }

                }
            });

            // Reload on the error panel hides the error and shows the spinner before loading,
            // using the same page rule as pull to refresh.
            ivReload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hide error
                    lError.setVisibility(View.GONE);

                    // Show progress bar again
                    progressBar.setVisibility(View.VISIBLE);

                    if (quizExhausted) {
                        page = 1;
                        loadQuiz(page, pageSize, quizIndex);
                    } else {
                        loadQuiz(page, pageSize, quizIndex);
                    }
                }
            });
        }

        return rootView;
    }

    /**
     * Fetches one page of today's quizzes and decides what the screen shows. The page parameter
     * shadows the field, which is why the skip branch updates QuizDeepFragment.this.page
     * explicitly. Example: page 1 already answered, then page 2 already answered, then page 3
     * empty, so the already-participated message is shown and quizExhausted is set.
     */
    private void loadQuiz(int page, int pageSize, final int quizIndex) {
        final Call<QuestionsResponse> response = apiService.getApi().getTodayQuizzes(page, pageSize);
        response.enqueue(new Callback<QuestionsResponse>() {
            @Override
            public void onResponse(Call<QuestionsResponse> call, Response<QuestionsResponse> response) {

                // Stops the pull-to-refresh spinner for every HTTP response, successful or not.
                swipeRefreshLayout.setRefreshing(false);

                /**
                 * When API responds success
                 */
                if (response.isSuccessful()) {
                    // Show content
                    scrollView.setVisibility(View.VISIBLE);

                    // An empty list means there is no quiz on this page; otherwise the entry at
                    // quizIndex is shown unless the user already took part in it.
                    if (response.body().getData().size() > 0) {
                        if (!response.body().getData().get(quizIndex).getAlreadyParticipated()) {

                            // Hide progress bar
                            progressBar.setVisibility(View.GONE);

                            // Show list
                            scrollView.setVisibility(View.VISIBLE);
                            lQuiz.setVisibility(View.VISIBLE);
                            tvNoQuiz.setVisibility(View.GONE);
                            tvAlreadyParticipatedQuiz.setVisibility(View.GONE);

                            // Glide
                            Glide.with(context)
                                    .load(response.body().getData().get(quizIndex).getImage().getOriginal())
                                    .into(ivQuizThumb);

                            // Question
                            tvQuestion.setText(response.body().getData().get(quizIndex).getName());

                            // Clears buttons from a previous quiz before adding the new ones, so
                            // answers from different loads never pile up.
                            lAnswerDiv.removeAllViews();

                            // Answers for this quiz
                            final int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

                            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                            final int countAnswer = response.body().getData().get(quizIndex).getAnswers().size();
                            // dp values are converted to pixels with the system display density
                            // and truncated by the cast; at density 2.0, 16 dp gives 32 px and 6
                            // dp gives 12 px, and at density 1.5, 6 dp gives 9 px.
                            final int answerVpad16 = (int) (16*Resources.getSystem().getDisplayMetrics().density);
                            final int answerVpad12 = (int) (12*Resources.getSystem().getDisplayMetrics().density);
                            final int answerVpad8 = (int) (8*Resources.getSystem().getDisplayMetrics().density);
                            final int answerVpad10 = (int) (10*Resources.getSystem().getDisplayMetrics().density);
                            final int answerVpad6 = (int) (6*Resources.getSystem().getDisplayMetrics().density);

                            // One shared LayoutParams object gives every answer button full width
                            // and a 6 dp gap above it.
                            layoutParams.setMargins(0, answerVpad6, 0, 0);

                            for (int i = 0; i < countAnswer; i++) {
                                Button btnChoice = new Button(rootView.getContext());
                                btnChoice.setLayoutParams(layoutParams);
                                btnChoice.setClickable(true);

                                // Button background color
                                btnChoice.setBackgroundResource(R.color.quiz_answer);

                                // Padding
                                switch (screenSize) {
                                    // Small, normal and large screens get growing
                                    // horizontal/vertical padding (10/6, 12/8, 16/10 dp);
                                    // extra-large or undefined sizes match no case and keep the
                                    // button's default padding.
                                    case Configuration.SCREENLAYOUT_SIZE_SMALL:
                                        btnChoice.setPadding(answerVpad10,answerVpad6,answerVpad10,answerVpad6);
                                        break;
                                    case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                                        btnChoice.setPadding(answerVpad12,answerVpad8,answerVpad12,answerVpad8);
                                        break;
                                    case Configuration.SCREENLAYOUT_SIZE_LARGE:
                                        btnChoice.setPadding(answerVpad16,answerVpad10,answerVpad16,answerVpad10);
                                        break;
                                }
                                btnChoice.setGravity(Gravity.CENTER_VERTICAL);
                                btnChoice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

                                // Button answer text color
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                                    btnChoice.setTextColor(ContextCompat.getColorStateList(rootView.getContext(), R.color.quiz_answer_text));
                                } else {
                                    btnChoice.setTextColor(rootView.getContext().getResources().getColorStateList(R.color.quiz_answer_text));
                                }

                                btnChoice.setText(response.body().getData().get(quizIndex).getAnswers().get(i).getName());

                                btnChoice.setTextColor(rootView.getResources().getColor(R.color.blue));

                                // Copy of the loop index, so the click lambda can capture an
                                // effectively final value naming this button's answer.
                                final int finalI = i;
                                btnChoice.setOnClickListener((view1) -> {
                                    // OK and Cancel are created with null listeners and wired
                                    // after the dialog is shown, because getButton only returns
                                    // the buttons once the dialog exists; replacing the OK
                                    // button's click listener also stops the dialog from closing
                                    // on its own, so it stays open under the progress dialog until
                                    // the delayed task dismisses it.
                                    final AlertDialog confirmDialog = new AlertDialog.Builder(rootView.getContext())
                                            .setTitle("Apakah Anda yakin ?")
                                            .setPositiveButton("OK", null)
                                            .setNegativeButton("Cancel", null)
                                            .create();

                                    confirmDialog.setOnShowListener((DialogInterface dialog) -> {
                                        // Button 1 (Yes)
                                        confirmDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener((view2) -> {
                                            // Display dialog
                                            progressDialog.setMessage("Mengirim jawaban...");
                                            progressDialog.show();

                                            // The Handler is created on the main thread, so the
                                            // delayed task runs on the UI thread and may touch
                                            // views.
                                            Handler handler = new Handler();

                                            // After a fixed 2000 ms pause, this submits the chosen
                                            // answer with the quiz and answer ids from this
                                            // response, clears the answer buttons so no second
                                            // answer can be picked, and closes the confirmation
                                            // dialog; the progress dialog stays up until
                                            // submitAnswer's callback dismisses it.
                                            handler.postDelayed(() -> {
                                                // Endpoints to save user answer on this question
                                                submitAnswer(response.body().getData().get(quizIndex).getName(),
                                                        response.body().getData().get(quizIndex).getAnswers().get(finalI).getId(),
                                                        response.body().getData().get(quizIndex).getAnswers().get(finalI).getName(),
                                                        response.body().getData().get(quizIndex).getId());

                                                lAnswerDiv.removeAllViews();

                                                // Close confirmation dialog
                                                confirmDialog.dismiss();
                                            }, 2000);
                                        });

                                        // Button 2 (No)
                                        confirmDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener((view3) -> confirmDialog.dismiss());

                                        // Both dialog buttons are tinted with the primary color,
                                        // through ContextCompat on API 23 and later and through
                                        // the Resources method on older versions.
                                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            confirmDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(rootView.getContext(), R.color.colorPrimary));
                                            confirmDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(rootView.getContext(), R.color.colorPrimary));
                                        } else {
                                            confirmDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(rootView.getContext().getResources().getColor(R.color.colorPrimary));
                                            confirmDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(rootView.getContext().getResources().getColor(R.color.colorPrimary));
                                        }
                                    });

                                    confirmDialog.show();
                                });

                                // Insert into the answer container
                                lAnswerDiv.addView(btnChoice);
                            }
                        } else {
                            // The quiz on this page is already answered, so the field page is
                            // advanced and the next page requested, repeating until an unanswered
                            // quiz or an empty page is reached; each step also triggers loadPoints
                            // below.
                            progressBar.setVisibility(View.GONE);
                            QuizDeepFragment.this.page++;
                            loadQuiz(QuizDeepFragment.this.page, QuizDeepFragment.this.pageSize, QuizDeepFragment.this.quizIndex);
                        }
                    } else {
                        // An empty page after at least one skip means every quiz was already
                        // answered; an empty first page means there is no quiz today. Both hide
                        // the quiz block and set quizExhausted.
                        if (QuizDeepFragment.this.page > 1) {
                            quizExhausted = true;
                            lQuiz.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                            tvAlreadyParticipatedQuiz.setVisibility(View.VISIBLE);
                            tvNoQuiz.setVisibility(View.GONE);
                        } else {
                            quizExhausted = true;
                            lQuiz.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                            tvNoQuiz.setVisibility(View.VISIBLE);
                            tvAlreadyParticipatedQuiz.setVisibility(View.GONE);
                        }
                    }

                    // Refreshes the point total after every successful quiz response, including
                    // each skip step.
                    loadPoints();

                }
                /**
                 * An Error happened
                 */
                else {
                    // Hide progress bar
                    if (response.code() == 500) {
                        progressBar.setVisibility(View.GONE);
                        lError.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setRefreshing(false);
                    } else if (response.code() == 403) {
                        // HTTP 403 hides the quiz and points and shows the lConfirm panel instead
                        // of an error; onActivityResult with request code 1 and RESULT_OK reverses
                        // this.
                        progressBar.setVisibility(View.GONE);
                        scrollView.setVisibility(View.VISIBLE);
                        lQuiz.setVisibility(View.GONE);
                        lPoint.setVisibility(View.GONE);
                        lConfirm.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setRefreshing(false);
                    } else {
                        // Any other error code is handled the same as 500, with the error panel
                        // and its reload button.
                        progressBar.setVisibility(View.GONE);
                        lError.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }

            // A network or conversion failure shows the same error panel as an HTTP error, from
            // which ivReload retries.
            @Override
            public void onFailure(Call<QuestionsResponse> call, Throwable t) {

                // Hide progress bar
                progressBar.setVisibility(View.GONE);

                // Show error
                lError.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Sends the chosen answer and, on success, shows whether it was correct, then moves to the
     * next page and reloads quiz and points. Every branch dismisses the progress dialog opened by
     * the OK button. quizName and choiceName are only used for analytics.
     */
    private void submitAnswer(final String quizName, final int choiceId, final String choiceName, final int quizId) {
        final Call<AnswerResponse> response = apiService.getApi().participateQuiz(choiceId, quizId);
        response.enqueue(new Callback<AnswerResponse>() {
            @Override
            public void onResponse(Call<AnswerResponse> call, Response<AnswerResponse> response) {
                if (response.isSuccessful()) {
                    // Dismiss dialog
                    progressDialog.dismiss();

                    // Analytics are logged only for answers the server accepted.
                    logQuizAnswer(quizName, quizId, choiceName, choiceId);

                    // Show Answer
                    String point = response.body().getData().getPointEarned().toString();

                    // Only a correct answer makes the hosting activity reload its profile; the
                    // earned points from the response go into the dialog text.
                    if (response.body().getData().getCorrect()) {
                        // Reload Profile API
                        activity.loadProfile();

                        // Show dialog
                        new AlertDialog.Builder(rootView.getContext())
                                .setTitle("BENAR!")
                                .setMessage("Selamat kamu mendapat "+point+" poin !")
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Do nothing
                                    }
                                })
                                .setIcon(R.drawable.ic_tick_green)
                                .show();
                    } else {
                        // Show dialog
                        new AlertDialog.Builder(rootView.getContext())
                                .setTitle("SALAH")
                                .setMessage("Sayang sekali, jawaban kamu salah")
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Do nothing
                                    }
                                })
                                .setIcon(R.drawable.ic_cross_red)
                                .show();
                    }

                    // Reload quiz API
                    page++;
                    // The quiz is done whether the answer was right or wrong, so the next page is
                    // requested; the page field has been advanced, so later refreshes continue
                    // from there.
                    loadQuiz(page, pageSize, quizIndex);
                    loadPoints();
                } else {
                    // Hide progress bar
                    if (response.code() == 400 || response.code() == 404) {
                        // Dismiss dialog
                        progressDialog.dismiss();

                        // Show dialog
                        new AlertDialog.Builder(rootView.getContext())
                                .setTitle("GAGAL")
                                .setMessage(R.string.send_data_failed)
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Do nothing
                                    }
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    } else if (response.code() == 500) {
                        // Dismiss dialog
                        progressDialog.dismiss();

                        // Show dialog
                        new AlertDialog.Builder(rootView.getContext())
                                .setTitle("GAGAL")
                                .setMessage(R.string.internal_server_error)
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Do nothing
                                    }
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    } else {
                        // Dismiss dialog
                        progressDialog.dismiss();

                        // Show dialog
                        new AlertDialog.Builder(rootView.getContext())
                                .setTitle("GAGAL")
                                .setMessage(R.string.send_data_failed)
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Do nothing
                                    }
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    }
                }
            }

            // A failed request leaves page unchanged, so the answer buttons, already removed by
            // the delayed task, come back only on the next refresh or reload of the same page.
            @Override
            public void onFailure(Call<AnswerResponse> call, Throwable t) {
                // Dismiss dialog
                progressDialog.dismiss();

                // Show dialog
                new AlertDialog.Builder(rootView.getContext())
                        .setTitle("GAGAL")
                        .setMessage(R.string.send_data_failed)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Do nothing
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        });
    }

    /**
     * Fetches the user's total points into tvPoint; any failure shows a short toast and leaves the
     * shown value as it was.
     */
    private void loadPoints() {
        final Call<PointsResponse> response = apiService.getApi().getMyPoints();
        response.enqueue(new Callback<PointsResponse>() {
            @Override
            public void onResponse(Call<PointsResponse> call, Response<PointsResponse> response) {
                if (response.isSuccessful()) {
                    // Display point information
                    tvPoint.setText(String.valueOf(response.body().getData().getTotal()));

                } else {
                    Toast.makeText(rootView.getContext(), R.string.load_point_data_failed, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<PointsResponse> call, Throwable t) {
                Toast.makeText(rootView.getContext(), R.string.load_point_data_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Hands the view and context to the parent before the view is torn down, so the next
        // onCreateView reuses this view instead of inflating and loading again.
        parent.setFirstView(rootView);
        parent.setFragmentContext(context);
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 1 with RESULT_OK ends the state shown for HTTP 403: the confirm panel
            // is hidden, points are shown again and the current page is reloaded.
            case (1): {
                if (resultCode == Activity.RESULT_OK) {
                    progressBar.setVisibility(View.VISIBLE);
                    lConfirm.setVisibility(View.GONE);
                    lPoint.setVisibility(View.VISIBLE);
                    loadQuiz(page, pageSize, quizIndex);
                }
                break;
            }
        }
    }

    /**
     * Records the answer in Firebase Analytics: the quiz name as the 'quiz' user property, and a
     * 'quiz' event with the name, answer text and both ids as strings. id is the quiz id and
     * answerId the chosen answer's id, matching the order submitAnswer passes them.
     */
    private void logQuizAnswer(String name, int id, String answer, int answerId) {
        firebaseAnalytics.setUserProperty("quiz", name);

        Bundle bundle = new Bundle();
        bundle.putString("quiz", name);
        bundle.putString("quiz_id", String.valueOf(id));
        bundle.putString("answer", answer);
        bundle.putString("answer_id", String.valueOf(answerId));

        firebaseAnalytics.logEvent("quiz", bundle);
    }
}
