package com.aldemex.persibpass.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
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
import com.aldemex.persibpass.model.background.BackgroundList;
import com.aldemex.persibpass.model.persibday.AldemexDay;
import com.aldemex.persibpass.model.persibday.AldemexDayResponse;
import com.aldemex.persibpass.network.ApiClient;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the most recent match: the teams, date, stadium, score and player highlights, with a retry
 * icon on failure.
 */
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
    @BindView(R.id.tv_no_last_known_aldemex_day) TextView tvNoLastKnownAldemexDay;
    @BindView(R.id.pb) ProgressBar progressBar;
    @BindView(R.id.iv_header) ImageView ivHeader;
    @BindView(R.id.sv_content) ScrollView svContent;
    @BindView(R.id.iv_refresh) ImageView ivRefresh;

    private Toolbar toolbar;
    private ApiClient apiClient;
    private FirebaseAnalytics firebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_last_known_aldemex_day);
        ButterKnife.bind(this);

        toolbar = findViewById(R.id.toolbar_top);
        setSupportActionBar(toolbar);
        // Turns on the toolbar's Up arrow, which onOptionsItemSelected routes to back.
        getSupportActionBar().b(true);

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // All three result views start hidden. Exactly one of them is shown depending on how the
        // request ends.
        tvNoLastKnownAldemexDay.setVisibility(View.GONE);
        svContent.setVisibility(View.GONE);
        ivRefresh.setVisibility(View.GONE);
        ivRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadLastKnownDay();
            }
        });

        apiClient = new ApiClient(this);
        loadBackground();
        loadLastKnownDay();
    }

    private void loadBackground() {
        apiClient.getService().getBackgrounds().enqueue(new Callback<BackgroundList>() {
            @Override
            public void onResponse(Call<BackgroundList> call, Response<BackgroundList> response) {
                if (response.c()) {
                    // Uses the seventh background image, index 6, and only when the list has more
                    // than six entries. Otherwise the header keeps its layout default.
                    if (response.d().getData() != null && response.d().getData().size() > 6)
                        Glide.b(LastKnownAldemexDayActivity.this.getApplicationContext())
                                .a(response.d().getData().get(6).getImage())
                                .a(ivHeader);
                }
            }

            @Override
            public void onFailure(Call<BackgroundList> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Gagal memuat data background...", Toast.LENGTH_SHORT)
                        .show();
            }
        });
    }

    private void loadLastKnownDay() {
        progressBar.setVisibility(View.VISIBLE);
        ivRefresh.setVisibility(View.GONE);
        apiClient.getService().getLastAldemexDay().enqueue(new Callback<AldemexDayResponse>() {
            @Override
            public void onResponse(Call<AldemexDayResponse> call, Response<AldemexDayResponse> response) {
                progressBar.setVisibility(View.GONE);

                if (response.c()) {
                    // The view event is logged for every successful response, even when there is
                    // no match data.
                    logViewEvent();
                    if (response.d().getData() != null) {
                        svContent.setVisibility(View.VISIBLE);
                        tvNoLastKnownAldemexDay.setVisibility(View.GONE);
                        ivRefresh.setVisibility(View.GONE);

                        tvTeam1Name.setText(response.d().getData().getTeam1().getName());
                        tvTeam2Name.setText(response.d().getData().getTeam2().getName());

                        // The logo URLs are chained through possibly null objects. Any exception
                        // here only skips the logos, and the rest of the match still renders.
                        try {
                            Glide.b(getApplicationContext())
                                    .a(response.d().getData().getTeam1().getLogo().getUrl())
                                    .a(ivTeam1Logo);
                            Glide.b(getApplicationContext())
                                    .a(response.d().getData().getTeam2().getLogo().getUrl())
                                    .a(ivTeam2Logo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        //format date
                        String inputPattern = "yyyy-MM-dd";
                        // The format uses the device's default locale, so month names follow the
                        // phone language. For example, "2019-03-05" is shown as "5 Mar 2019". An
                        // unparseable date leaves the previous text in place.
                        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
                        Date date;
                        try {
                            date = inputFormat.parse(response.d().getData().getMatchDate());
                            SimpleDateFormat outputFormat = new SimpleDateFormat("d MMM yyyy");
                            String outputText = outputFormat.format(date);
                            tvMatchDate.setText(outputText);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // The stadium, the team names and the assist object are dereferenced
                        // without null checks, unlike the other player fields.
                        tvStadium.setText(response.d().getData().getStadium().getName());

                        AldemexDay aldemexDay = response.d().getData();
                        tvScore.setText(aldemexDay.getScore());
                        // Absent players are shown as " - ".
                        tvScorer.setText(aldemexDay.getScorer() == null ? " - " : aldemexDay.getScorer().getName());
                        tvAssist.setText(aldemexDay.getAssist().getName() == null ? " - " : aldemexDay.getAssist().getName());
                        tvPass.setText(aldemexDay.getPass() == null ? " - " : aldemexDay.getPass().getName());
                        tvTackle.setText(aldemexDay.getTackle() == null ? " - " : aldemexDay.getTackle().getName());
                        tvFirstCorner.setText(aldemexDay.getFirstCorner() == null ? " - " : aldemexDay.getFirstCorner().getName());
                        tvManOfTheMatch.setText(aldemexDay.getManOfTheMatch() == null ? " - " : aldemexDay.getManOfTheMatch().getName());
                    } else {
                        svContent.setVisibility(View.GONE);
                        tvNoLastKnownAldemexDay.setVisibility(View.VISIBLE);
                        ivRefresh.setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.terjadi_kesalahan_pada_server), Toast.LENGTH_SHORT)
                            .show();
                    ivRefresh.setVisibility(View.VISIBLE);
                    svContent.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<AldemexDayResponse> call, Throwable t) {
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
        firebaseAnalytics.logEvent("aldemex_day", params);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
