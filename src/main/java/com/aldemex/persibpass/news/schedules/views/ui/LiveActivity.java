/*
 * Shows one match's video, score and list of moments. onCreate reads three intent extras: "type"
 * sets the header text and how back navigation behaves, "youtube_video_id" decides whether the
 * player frame is shown and started, and "moment_firebase_path" is passed to loadMatch together
 * with the reference built from "fixtures". loadMatch attaches two Firebase listeners. One refills
 * team names, scores, logos and date whenever the record changes. The other keeps the moments
 * list, shared by reference with MomentAdapter, in step with added and removed child keys. For the
 * "live" type, leaving the screen asks for confirmation first.
 */
package com.aldemex.persibpass.news.schedules.views.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.aldemex.persibpass.R;
import com.aldemex.persibpass.main.views.adapter.MomentAdapter;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LiveActivity extends AppCompatActivity {
    @BindView(R.id.progress_bar_yt_player)
    ProgressBar progressBarYTPlayer;
    @BindView(R.id.progress_bar_fixture)
    ProgressBar progressBarFixture;
    @BindView(R.id.progress_bar_moment)
    ProgressBar progressBarMoment;
    @BindView(R.id.fl_youtube_player_live)
    FrameLayout flYoutubePlayer;
    @BindView(R.id.tvLive)
    TextView tvLive;
    @BindView(R.id.tvTeam1)
    TextView tvTeam1;
    @BindView(R.id.iv_team_1_logo)
    ImageView ivTeam1;
    @BindView(R.id.iv_team_2_logo)
    ImageView ivTeam2;
    @BindView(R.id.tvTeam2)
    TextView tvTeam2;
    @BindView(R.id.tvTeam1Score)
    TextView tvTeam1Score;
    @BindView(R.id.tvTeam2Score)
    TextView tvTeam2Score;
    @BindView(R.id.tv_match_date)
    TextView tvMatchDate;
    @BindView(R.id.rvMoments)
    RecyclerView rvMoments;
    @BindView(R.id.youtube_player_view)
    YouTubePlayerView youTubePlayerView;

    /**
     * Must be present in the intent: onCreate and onBackPressed both call equals on it.
     */
    private String type;
    private String videoId;
    /**
     * The same list instance is given to MomentAdapter, so the child listener's adds and removes
     * are what the adapter shows.
     */
    private List<String> moments;
    private MomentAdapter momentAdapter;
    private DatabaseReference matchRef;
    private FirebaseAnalytics analytics;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar_top);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        videoId = getIntent().getStringExtra("youtube_video_id");
        String momentPath = getIntent().getStringExtra("moment_firebase_path");

        matchRef = FirebaseDatabase.getInstance().getReference("fixtures");

        type = getIntent().getStringExtra("type");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        rvMoments.setHasFixedSize(true);
        rvMoments.setLayoutManager(linearLayoutManager);

        moments = new ArrayList<>();

        // INVISIBLE rather than GONE keeps the score and date space reserved, so the layout does
        // not shift when data arrives.
        setScoreVisibility(View.INVISIBLE);

        analytics = FirebaseAnalytics.getInstance(this);
        logScreenView();

        // "hightlight" must match the spelling ScheduleAdapter sends; any other value, including
        // "live", shows the live label.
        if (type.equals("hightlight")) {
            tvLive.setText(getString(R.string.highlight));
        } else {
            tvLive.setText(getString(R.string.live));
        }

        // The spinner is hidden before the player starts, and the ready callback hides it again.
        progressBarYTPlayer.setVisibility(View.GONE);

        // A missing or empty id hides the player frame and never initialises the player.
        if (videoId != null && !videoId.isEmpty()) {
            flYoutubePlayer.setVisibility(View.VISIBLE);
            initYoutubePlayer();
        } else {
            flYoutubePlayer.setVisibility(View.GONE);
        }

        // Any exception thrown while attaching the listeners is only printed, so the screen still
        // opens with its header and player set up.
        try {
            loadMatch(momentPath);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initYoutubePlayer() {
        // Bind the player to a lifecycle.
        getLifecycle().addObserver(youTubePlayerView);
        youTubePlayerView.addYouTubePlayerListener(new com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener() {
            @Override
            public void onReady(YouTubePlayer youTubePlayer) {
                progressBarYTPlayer.setVisibility(View.GONE);
                // Hands the player the stored videoId together with 0.
                youTubePlayer.loadVideo(videoId, 0);
            }
        });
    }


    /**
     * Both listeners run against the reference derived from matchRef with path, so a wrong path
     * simply yields no data rather than an error here.
     */
    private void loadMatch(String path) {
        matchRef.child(path).addValueEventListener(new ValueEventListener() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // onDataChange fires on every change to the record, so names, scores and date
                // refresh while the screen is open.
                progressBarFixture.setVisibility(View.GONE);
                progressBarMoment.setVisibility(View.GONE);

                setScoreVisibility(View.VISIBLE);

                // Each field shows "?" when the check on its child returns false.
                tvTeam1.setText((!dataSnapshot.child("team_1").child("name").exists()) ? "?" : dataSnapshot.child("team_1").child("name").getValue().toString());
                tvTeam2.setText((!dataSnapshot.child("team_2").child("name").exists()) ? "?" : dataSnapshot.child("team_2").child("name").getValue().toString());
                tvTeam1Score.setText((!dataSnapshot.child("team_1_score").exists()) ? "?" : dataSnapshot.child("team_1_score").getValue().toString());
                tvTeam2Score.setText((!dataSnapshot.child("team_2_score").exists()) ? "?" : dataSnapshot.child("team_2_score").getValue().toString());

                // Logo loading sits in its own try block, so a missing logo value is printed and
                // the date step below still runs.
                try {
                    Glide.with(getApplicationContext())
                            .load(dataSnapshot.child("team_1").child("logo").child("thumb").getValue().toString().isEmpty() ? "" : dataSnapshot.child("team_1").child("logo").child("thumb").getValue().toString())
                            .into(ivTeam1);

                    Glide.with(getApplicationContext())
                            .load(dataSnapshot.child("team_2").child("logo").child("thumb").getValue().toString().isEmpty() ? "" : dataSnapshot.child("team_2").child("logo").child("thumb").getValue().toString())
                            .into(ivTeam2);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String matchDate = String.valueOf(dataSnapshot.child("match_date").getValue());

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

                // The stored date in yyyy-MM-dd form is shown with an unpadded day and abbreviated
                // month; if it is missing or parsing fails the date view is cleared.
                try {
                    Date dt = sdf.parse(matchDate);
                    SimpleDateFormat sdfs = new SimpleDateFormat("d MMM yyyy");
                    tvMatchDate.setText(sdfs.format(dt));
                } catch (ParseException e) {
                    tvMatchDate.setText("");
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                databaseError.toException().printStackTrace();
            }
        });

        // Created before the child listener is attached, so the first added key already has an
        // adapter to show it.
        momentAdapter = new MomentAdapter(moments, path);

        matchRef.child(path).child("events").addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                moments.add(dataSnapshot.getKey());
                rvMoments.setAdapter(momentAdapter);
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
                // Removes the first entry equal to the key and passes the new size to
                // notifyItemRemoved.
                moments.remove(dataSnapshot.getKey());
                momentAdapter.notifyItemRemoved(moments.size());
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                databaseError.toException().printStackTrace();
            }
        });
    }

    /**
     * Scores and date always share one visibility: hidden until the first snapshot, then shown.
     */
    private void setScoreVisibility(int visibility) {
        tvTeam1Score.setVisibility(visibility);
        tvTeam2Score.setVisibility(visibility);
        tvMatchDate.setVisibility(visibility);
    }

    /**
     * Logs a "live_activity" event once per onCreate.
     */
    private void logScreenView() {
        Bundle bundle = new Bundle();
        bundle.putString("live_streaming", "live_streaming");
        analytics.logEvent("live_activity", bundle);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button goes through onBackPressed, so it follows the same confirmation
        // rule.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Only the "live" type asks before leaving; every other type finishes immediately.
        if (type.equals("live")) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle(R.string.keluar_siaran_langsung);

            alertDialog.setPositiveButton(R.string.yes, (dialogInterface, i) -> onExitConfirmed(dialogInterface, i));

            alertDialog.setNegativeButton(R.string.no, (dialogInterface, i) -> dismissDialog(dialogInterface, i));

            alertDialog.create().show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Clears the moments shared with the adapter before finishing.
     */
    private void onExitConfirmed(DialogInterface dialogInterface, int i) {
        moments.clear();
        finish();
    }

    private static void dismissDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
