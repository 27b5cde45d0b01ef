/*
 * Shows the details of the last known Aldemex day match. onCreate hides the content, the
 * empty-state text and the refresh button, then starts two independent requests, one for a header
 * background image and one for the match. The match callback fills the team names, logos, date,
 * stadium, score and player picks, or shows the empty-state text when a successful response has no
 * data. On a server error or a network failure it shows a toast and the refresh button, whose
 * click repeats only the match request. Each successful match response also logs an analytics
 * event.
 */
package com.aldemex.persibpass.activity;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.aldemex.persibpass.R;
import com.aldemex.persibpass.content.items.BackgroundResponse;
import com.aldemex.persibpass.games.aldemex_day.model.lastknown.LastKnownDayMatch;
import com.aldemex.persibpass.games.aldemex_day.model.lastknown.LastKnownDayResponse;
import com.aldemex.persibpass.services.api.AldemexApp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LastKnownAldemexDayActivity extends AppCompatActivity {

    @BindView(R.id.iv_team_1_logo) ImageView ivTeam1Logo;
    @BindView(R.id.tv_team_1_name) TextView tvTeam1Name;
    @BindView(R.id.iv_team_2_logo) ImageView ivTeam2Logo;
    @BindView(R.id.tv_team_2_name) TextView tvTeam2Name;
    @BindView(R.id.tv_match_date) TextView tvMatchDate;
    @BindView(R.id.tv_stadium) TextView tvStadium;
    @BindView(R.id.tv_score) TextView tvScore;
    @BindView(R.id.tv_scorer) TextView tvScorer;
    @BindView(R.id.tv_assist) TextView tvAssist;
    @BindView(R.id.tv_pass) TextView tvPass;
    @BindView(R.id.tv_tackle) TextView tvTackle;
    @BindView(R.id.tv_first_corner) TextView tvFirstCorner;
    @BindView(R.id.tv_man_of_the_match) TextView tvManOfTheMatch;
    /**
     * Shown only when a successful response carries no match data.
     */
    @BindView(R.id.tv_no_last_known_aldemex_day) TextView tvNoLastKnownAldemexDay;
    @BindView(R.id.pb) ProgressBar progressBar;
    @BindView(R.id.iv_header) ImageView ivHeader;
    @BindView(R.id.sv_content) ScrollView svContent;
    /**
     * Visible only after an unsuccessful or failed match request; a click reruns loadLastKnownDay.
     */
    @BindView(R.id.iv_refresh) ImageView ivRefresh;

    private Toolbar toolbar;
    private AldemexApp apiClient;
    private FirebaseAnalytics firebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_last_known_aldemex_day);
        ButterKnife.bind(this);

        toolbar = findViewById(R.id.toolbar_top);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // All three result views start hidden, and the match callback decides which one to show.
        tvNoLastKnownAldemexDay.setVisibility(View.GONE);
        svContent.setVisibility(View.GONE);
        ivRefresh.setVisibility(View.GONE);
        ivRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadLastKnownDay();
            }
        });

        apiClient = new AldemexApp(this);
        // The two requests run in parallel and do not depend on each other; a failed background
        // load leaves the match view unaffected.
        loadBackground();
        loadLastKnownDay();
    }

    private void loadBackground() {
        apiClient.getApi().getAppGlobal().enqueue(new Callback<BackgroundResponse>() {
            @Override
            public void onResponse(Call<BackgroundResponse> call, Response<BackgroundResponse> response) {
                if (response.isSuccessful()) {
                    // The header uses the seventh item of the global list, so an image loads only
                    // when the list has more than six items; otherwise ivHeader is left unchanged.
                    if (response.body().getItems() != null && response.body().getItems().size() > 6)
                        Glide.with(getApplicationContext())
                                .load(response.body().getItems().get(6).getImage())
                                .into(ivHeader);
                }
            }

            @Override
            public void onFailure(Call<BackgroundResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Gagal memuat data background...", Toast.LENGTH_SHORT)
                        .show();
            }
        });
    }

    /**
     * Can run repeatedly from the refresh button; each call shows the spinner and hides the
     * refresh button until the callback decides what to show.
     */
    private void loadLastKnownDay() {
        progressBar.setVisibility(View.VISIBLE);
        ivRefresh.setVisibility(View.GONE);
        apiClient.getApi().getLastKnownAldemexDay().enqueue(new Callback<LastKnownDayResponse>() {
            @Override
            public void onResponse(Call<LastKnownDayResponse> call, Response<LastKnownDayResponse> response) {
                progressBar.setVisibility(View.GONE);

                if (response.isSuccessful()) {
                    // The view event is logged for any successful response, including one without
                    // match data.
                    logViewEvent();
                    if (response.body().getData() != null) {
                        svContent.setVisibility(View.VISIBLE);
                        tvNoLastKnownAldemexDay.setVisibility(View.GONE);
                        ivRefresh.setVisibility(View.GONE);

                        tvTeam1Name.setText(response.body().getData().getTeam1().getName());
                        tvTeam2Name.setText(response.body().getData().getTeam2().getName());

                        // Logo loading is wrapped so that an exception here, such as a team with
                        // no logo object, prints a stack trace instead of ending the callback
                        // before the remaining fields are filled.
                        try {
                            Glide.with(getApplicationContext())
                                    .load(response.body().getData().getTeam1().getLogo().getMedium())
                                    .into(ivTeam1Logo);
                            Glide.with(getApplicationContext())
                                    .load(response.body().getData().getTeam2().getLogo().getMedium())
                                    .into(ivTeam2Logo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        //format date
                        String inputPattern = "yyyy-MM-dd";
                        // The server date is read as year-month-day and shown as "d MMM yyyy", so
                        // a day of 05 appears as 5 and the month by its short name in the default
                        // locale; a date that fails to parse leaves tvMatchDate unchanged.
                        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
                        Date date;
                        try {
                            date = inputFormat.parse(response.body().getData().getMatchDate());
                            SimpleDateFormat outputFormat = new SimpleDateFormat("d MMM yyyy");
                            String outputText = outputFormat.format(date);
                            tvMatchDate.setText(outputText);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // The stadium and the team names are dereferenced without null checks,
                        // unlike the player fields.
                        tvStadium.setText(response.body().getData().getStadium().getName());

                        LastKnownDayMatch aldemexDay = response.body().getData();
                        // The score prediction is set as sent, while each player pick falls back
                        // to " - " when the server sends none, so every row is filled.
                        tvScore.setText(aldemexDay.getScorePrediction());
                        tvScorer.setText(aldemexDay.getGoalscorer() == null ? " - " : aldemexDay.getGoalscorer().getName());
                        tvAssist.setText(aldemexDay.getAssist() == null ? " - " : aldemexDay.getAssist().getName());
                        tvPass.setText(aldemexDay.getMostAssist() == null ? " - " : aldemexDay.getMostAssist().getName());
                        tvTackle.setText(aldemexDay.getMostTackle() == null ? " - " : aldemexDay.getMostTackle().getName());
                        tvFirstCorner.setText(aldemexDay.getFirstCorner() == null ? " - " : aldemexDay.getFirstCorner().getName());
                        tvManOfTheMatch.setText(aldemexDay.getManOfTheMatch() == null ? " - " : aldemexDay.getManOfTheMatch().getName());
                    } else {
                        svContent.setVisibility(View.GONE);
                        tvNoLastKnownAldemexDay.setVisibility(View.VISIBLE);
                        ivRefresh.setVisibility(View.GONE);
                    }
                } else {
                    // An unsuccessful response leaves the empty-state text as it was and offers
                    // the refresh button.
                    Toast.makeText(getApplicationContext(), getString(R.string.terjadi_kesalahan_pada_server), Toast.LENGTH_SHORT)
                            .show();
                    ivRefresh.setVisibility(View.VISIBLE);
                    svContent.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<LastKnownDayResponse> call, Throwable t) {
                // A network failure also hides the content, so nothing from an earlier load stays
                // visible beside the refresh button.
                progressBar.setVisibility(View.GONE);
                svContent.setVisibility(View.GONE);
                ivRefresh.setVisibility(View.VISIBLE);
                Toast.makeText(getApplicationContext(), getString(R.string.no_internet), Toast.LENGTH_SHORT)
                        .show();
            }
        });
    }

    private void logViewEvent() {
        Bundle params = new Bundle();
        params.putString("aldemex_day", "see_recent");
        // Logs an "aldemex_day" event whose "aldemex_day" parameter is "see_recent".
        firebaseAnalytics.logEvent("aldemex_day", params);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        if (item.getItemId() == android.R.id.home) {
            // Up is handled the same way as the back key.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
