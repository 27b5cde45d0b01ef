/*
 * Shows the most recent recorded match and its picks, loaded over the network into a scrolling
 * layout. onCreate binds the views, hides the content, empty-state text and reload icon, builds
 * the AldemexApp client, then starts two independent asynchronous calls, one for the header image
 * and one for the match. The match callback moves the screen between four states: progress bar
 * while loading, filled content, empty-state text when the reply has no data, and a reload icon
 * after an error that calls loadLastKnownDay again. The header call has no retry.
 */
package com.aldemex.persibpass.games.aldemex_day.views;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.aldemex.persibpass.R;
import com.aldemex.persibpass.content.items.BackgroundResponse;
import com.aldemex.persibpass.games.aldemex_day.model.lastknown.LastKnownDayMatch;
import com.aldemex.persibpass.games.aldemex_day.model.lastknown.LastKnownDayResponse;
import com.aldemex.persibpass.services.api.AldemexApp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LastKnownAldemexDayActivity extends AppCompatActivity {

    /**
     * Set in onCreate just before the first requests; both loads go through it.
     */
    private AldemexApp api;
    private Toolbar toolbar;
    /**
     * Used by logAnalytics, which runs after each successful match reply.
     */
    private FirebaseAnalytics analytics;

    /**
     * The view fields from here on stay null until ButterKnife.bind runs in onCreate; the
     * ViewBinding class lists the same ids and must match them.
     */
    @BindView(R.id.progress_bar_last_known_persibday)
    ProgressBar progressBar;

    @BindView(R.id.ivReload)
    ImageView ivRefresh;

    @BindView(R.id.sv_content)
    ScrollView svContent;

    @BindView(R.id.iv_header)
    ImageView ivHeader;

    @BindView(R.id.tv_team_1_name)
    TextView tvTeam1Name;

    @BindView(R.id.tv_team_2_name)
    TextView tvTeam2Name;

    @BindView(R.id.iv_team_1_logo)
    ImageView ivTeam1Logo;

    @BindView(R.id.iv_team_2_logo)
    ImageView ivTeam2Logo;

    @BindView(R.id.tv_match_date)
    TextView tvMatchDate;

    @BindView(R.id.tv_stadium)
    TextView tvStadium;

    @BindView(R.id.tv_no_last_known_aldemex_day)
    TextView tvNoLastKnownAldemexDay;

    @BindView(R.id.tv_score)
    TextView tvScore;

    @BindView(R.id.tv_scorer)
    TextView tvScorer;

    @BindView(R.id.tv_assist)
    TextView tvAssist;

    @BindView(R.id.tv_tackle)
    TextView tvTackle;

    @BindView(R.id.tv_pass)
    TextView tvPass;

    @BindView(R.id.tv_first_corner)
    TextView tvFirstCorner;

    @BindView(R.id.tv_man_of_the_match)
    TextView tvManOfTheMatch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_last_known_aldemex_day);
        // Must follow setContentView, because the ids are looked up in the inflated layout, and
        // must precede any use of the view fields below.
        ButterKnife.bind(this);

        toolbar = findViewById(R.id.toolbar_top);
        setSupportActionBar(toolbar);

        // setDisplayHomeAsUpEnabled shows the home item; onOptionsItemSelected handles it
        // by going back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        analytics = FirebaseAnalytics.getInstance(this);

        // All three start hidden so nothing but the loading state shows until the first reply
        // picks a state; loadLastKnownDay then shows the progress bar.
        tvNoLastKnownAldemexDay.setVisibility(View.GONE);
        svContent.setVisibility(View.GONE);
        ivRefresh.setVisibility(View.GONE);

        ivRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadLastKnownDay();
            }
        });

        // Built after the listener is set, but a click cannot arrive before onCreate returns, so
        // the listener always finds api ready.
        api = new AldemexApp(this);

        loadHeaderBackground();
        loadLastKnownDay();
    }

    /**
     * Fetches the global background list and draws one entry into ivHeader. An unsuccessful HTTP
     * status does nothing, leaving the header as the layout shows it; only a transport failure
     * shows a toast.
     */
    private void loadHeaderBackground () {
        api.getApi()
                .getAppGlobal()
                .enqueue(new Callback<BackgroundResponse>() {
                    @Override
                    public void onResponse(Call<BackgroundResponse> call, Response<BackgroundResponse> response) {
                        if (response.isSuccessful()) {
                            // the header uses the background at index 6
                            if (response.body().getItems() != null && response.body().getItems().size() > 6) {
                                // size() > 6 guarantees that get(6) exists: with seven items index
                                // 6 is the last one, and with six or fewer the header is left
                                // unchanged.
                                Glide.with(getApplicationContext())
                                        .load(response.body().getItems().get(6).getImage())
                                        .into(ivHeader);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BackgroundResponse> call, Throwable t) {
                        Toast.makeText(getApplicationContext(), "Gagal memuat data background...", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Shows the progress bar and hides the reload icon, so the icon cannot be tapped again while
     * this request is pending; every callback path hides the progress bar again.
     */
    private void loadLastKnownDay () {
        progressBar.setVisibility(View.VISIBLE);
        ivRefresh.setVisibility(View.GONE);

        api.getApi()
                .getLastKnownAldemexDay()
                .enqueue(new Callback<LastKnownDayResponse>() {
                    @Override
                    public void onResponse(Call<LastKnownDayResponse> call, Response<LastKnownDayResponse> response) {
                        progressBar.setVisibility(View.GONE);

                        if (response.isSuccessful()) {
                            // Logged for every successful reply, including one whose data is null,
                            // and again on each successful reload.
                            logAnalytics();
                            // A successful reply without data means there is no match to show,
                            // which selects the empty-state text instead of the content.
                            if (response.body().getData() != null) {
                                    svContent.setVisibility(View.VISIBLE);
                                    tvNoLastKnownAldemexDay.setVisibility(View.GONE);
                                    ivRefresh.setVisibility(View.GONE);

                                    tvTeam1Name.setText(response.body().getData().getTeam1().getName());
                                    tvTeam2Name.setText(response.body().getData().getTeam2().getName());

                                    // One try covers both logos: if the first throws, for example
                                    // because getLogo returns null, the second logo is not loaded
                                    // either, and the exception is only printed.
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

                                    String matchDate = response.body().getData().getMatchDate();
                                    // The API date is parsed as yyyy-MM-dd and reformatted as d
                                    // MMM yyyy in the default locale, so the day loses its leading
                                    // zero and the month becomes an abbreviated name; on a
                                    // ParseException tvMatchDate keeps its earlier text.
                                    SimpleDateFormat apiDate = new SimpleDateFormat("yyyy-MM-dd");
                                    Date date;
                                    try {
                                        date = apiDate.parse(matchDate);
                                        SimpleDateFormat reDate = new SimpleDateFormat("d MMM yyyy");
                                        tvMatchDate.setText(reDate.format(date));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                    tvStadium.setText(response.body().getData().getStadium().getName());

                                    LastKnownDayMatch match = response.body().getData();

                                    tvScore.setText(match.getScorePrediction());
                                    tvScorer.setText(match.getGoalscorer() == null ? " - " : match.getGoalscorer().getName());
                                    // Only the assist row also checks the player's name, so a
                                    // Player with a null name shows " - " here, while the other
                                    // rows pass the name through as it is.
                                    tvAssist.setText(match.getAssist() == null || match.getAssist().getName() == null ? " - " : match.getAssist().getName());
                                    // tvPass is filled from getMostAssist.
                                    tvPass.setText(match.getMostAssist() == null ? " - " : match.getMostAssist().getName());
                                    tvTackle.setText(match.getMostTackle() == null ? " - " : match.getMostTackle().getName());
                                    tvFirstCorner.setText(match.getFirstCorner() == null ? " - " : match.getFirstCorner().getName());
                                    tvManOfTheMatch.setText(match.getManOfTheMatch() == null ? " - " : match.getManOfTheMatch().getName());
                            } else {
                                // The reload icon stays hidden in this state, so an empty reply
                                // offers no retry from this screen.
                                svContent.setVisibility(View.GONE);
                                tvNoLastKnownAldemexDay.setVisibility(View.VISIBLE);
                                ivRefresh.setVisibility(View.GONE);
                            }
                        } else {
                            // A non-2xx status shows a toast and the reload icon; the empty-state
                            // text is left as it was.
                            Toast.makeText(getApplicationContext(), getString(R.string.terjadi_kesalahan_pada_server), Toast.LENGTH_SHORT).show();
                            ivRefresh.setVisibility(View.VISIBLE);
                            svContent.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<LastKnownDayResponse> call, Throwable t) {
                        // Transport failures such as a missing connection end up here, with the
                        // same screen state as an HTTP error but a different toast.
                        progressBar.setVisibility(View.GONE);
                        svContent.setVisibility(View.GONE);
                        ivRefresh.setVisibility(View.VISIBLE);

                        Toast.makeText(getApplicationContext(), getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Sends one aldemex_day event whose aldemex_day parameter is see_recent, through the instance
     * obtained in onCreate.
     */
    private void logAnalytics() {
        Bundle bundle = new Bundle();
        bundle.putString("aldemex_day", "see_recent");
        analytics.logEvent("aldemex_day", bundle);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow calls onBackPressed, and the result of super is returned whether or not
        // the item was home.
        if (item.getItemId() == android.R.id.home) onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
