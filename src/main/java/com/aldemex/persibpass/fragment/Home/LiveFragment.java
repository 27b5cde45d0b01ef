/*
 * Shows one fixture from the ongoing-fixtures call, then keeps its score card and key-moments list
 * in step with fixtures/<id> in the Firebase Realtime Database. loadLiveMatch runs when the view
 * is created and on each pull to refresh. After a successful response it removes the previous
 * load's listeners through removeFixtureListeners, and then loadFixture attaches a value listener
 * for the card and a child listener for the moments. The fields matchId, fixtureRef,
 * fixtureListener and momentListener are shared between these methods so that the same listeners
 * can be detached later, including from onDestroyView.
 */
package com.aldemex.persibpass.fragment.Home;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.bumptech.glide.Glide;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.aldemex.persibpass.R;
import com.aldemex.persibpass.main.views.adapter.MomentAdapter;
import com.aldemex.persibpass.news.standings.model.video.VideosResponse;
import com.aldemex.persibpass.services.api.AldemexApp;

import java.net.HttpURLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LiveFragment extends Fragment {
    private View rootView;
    private Context context;
    private DatabaseReference fixtureRef;
    private AldemexApp matchApi;
    /**
     * matchId is kept so that removeFixtureListeners can detach from the same node later.
     * accessToken is read from session_prefs each time the view is created and is sent with each
     * fixtures request; it falls back to an empty string when nothing is stored.
     */
    private String matchId, liveUrl, accessToken;
    private MomentAdapter momentAdapter;
    /**
     * Holds the event keys under fixtures/<matchId>/events in arrival order; this same list
     * instance is handed to MomentAdapter.
     */
    private List<String> moments;
    private LinearLayoutManager layoutManager;
    /**
     * These are the handles returned by the add calls, kept so the exact listener objects can be
     * removed. A non-null fixtureListener is the only sign that listeners are attached.
     */
    private ValueEventListener fixtureListener;
    private ChildEventListener momentListener;
    @BindView(R.id.swiperefresh_live)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.progress_bar_fixture)
    ProgressBar progressBarFixture;
    @BindView(R.id.progress_bar_moment)
    ProgressBar progressBarMoment;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.lLiveContent)
    LinearLayout lLiveContent;
    @BindView(R.id.tvNoLive)
    TextView tvNoLive;
    @BindView(R.id.ivLiveThumbnail)
    ImageView ivLiveThumbnail;
    @BindView(R.id.tvTeam1)
    TextView tvTeam1;
    @BindView(R.id.tvTeam2)
    TextView tvTeam2;
    @BindView(R.id.iv_team_1_logo)
    ImageView ivTeam1;
    @BindView(R.id.iv_team_2_logo)
    ImageView ivTeam2;
    @BindView(R.id.tvTeam1Score)
    TextView tvTeam1Score;
    @BindView(R.id.tvTeam2Score)
    TextView tvTeam2Score;
    @BindView(R.id.btn_lihat_live)
    TextView tvLihatLive;
    @BindView(R.id.tv_match_date)
    TextView tvMatchDate;
    @BindView(R.id.tvMatchInfo)
    TextView tvMatchInfo;
    @BindView(R.id.tvTeam1ScoreHalfTime)
    TextView tvTeam1ScoreHalfTime;
    @BindView(R.id.tvTeam2ScoreHalfTime)
    TextView tvTeam2ScoreHalfTime;
    @BindView(R.id.ll_match_info)
    LinearLayout llMatchInfo;
    @BindView(R.id.tvMomenKunci)
    TextView tvMomenKunci;
    @BindView(R.id.tvVs)
    TextView tvVs;
    @BindView(R.id.tvLive)
    TextView tvLive;
    @BindView(R.id.rvMoments)
    RecyclerView rvMoments;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The token is read only here, so a token saved later takes effect only when the view is
        // created again.
        SharedPreferences token_prefs = getActivity().getSharedPreferences("session_prefs", Context.MODE_PRIVATE);
        accessToken = token_prefs.getString("access_token", "");
        context = getContext();
        rootView = inflater.inflate(R.layout.fragment_live, container, false);
        // Binding must come before any use of the annotated fields, because loadLiveMatch touches
        // progressBar straight away.
        ButterKnife.bind(this, rootView);
        layoutManager = new LinearLayoutManager(context);
        // Reversed and stacked from the end, so the latest moment shows first.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        rvMoments.setHasFixedSize(true);
        rvMoments.setLayoutManager(layoutManager);
        // A fresh list is made per view; loadFixture clears it rather than replacing it, so the
        // adapter and the child listener always share one instance.
        moments = new ArrayList<>();
        loadLiveMatch();
        // A pull reloads the live match; refresh is enabled only while no match is being played.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadLiveMatch();
            }
        });
        return rootView;
    }

    private void loadLiveMatch() {
        // Shown for the whole request and hidden again in both callbacks.
        progressBar.setVisibility(View.VISIBLE);
        matchApi = new AldemexApp(context);
        // The call is asynchronous; Retrofit on Android delivers these callbacks on the main
        // thread, so views can be touched directly.
        matchApi.getApi().getOngoingFixtures(accessToken, 1).enqueue(new Callback<VideosResponse>() {
            @Override
            public void onResponse(Call<VideosResponse> call, Response<VideosResponse> response) {
                // Both spinners stop before the body is inspected, so every response path ends the
                // refresh animation.
                swipeRefreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    // A null data object means there is no fixture to show: the else branch shows
                    // tvNoLive and leaves pulling enabled so the user can try again.
                    if (response.body().getData() != null) {
                        System.out.println(response.body().getData());
                        swipeRefreshLayout.setEnabled(false);
                        tvNoLive.setVisibility(View.GONE);
                        lLiveContent.setVisibility(View.VISIBLE);
                        // getYoutube() is dereferenced without a null check, so a match with no
                        // stream object throws here.
                        liveUrl = response.body().getData().getYoutube().getId();
                        // The watch button is shown only when the id has at least one character; a
                        // null id hides it too.
                        if (liveUrl != null && !liveUrl.isEmpty())
                            tvLihatLive.setVisibility(View.VISIBLE);
                        else
                            tvLihatLive.setVisibility(View.GONE);
                        if (response.body().getData().getYoutube().getThumbnailLargeCache() != null) {
                            // An exception while starting the image load is caught and logged, so
                            // the rest of the card is still filled in.
                            try {
                                Glide.with(context)
                                        .load(response.body().getData().getYoutube().getThumbnailLargeCache())
                                        .into(ivLiveThumbnail);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The listeners of an earlier load go before the new ones are added.
                        removeFixtureListeners();
                        // Assigned only after the old listeners are removed, because
                        // removeFixtureListeners detaches using the previous matchId.
                        matchId = String.valueOf(response.body().getData().getId());
                        // Set again on every load; loadFixture and removeFixtureListeners both
                        // rely on it being non-null.
                        fixtureRef = FirebaseDatabase.getInstance().getReference("fixtures");
                        // The listener captures the ongoing flag, so the score and live badge
                        // follow the value from load time until the next load, even if the
                        // database node changes.
                        loadFixture(matchId, response.body().getData().isOngoing());
                        // Before kickoff, pulling is switched back on so the user can reload once
                        // the match starts.
                        if (!response.body().getData().isOngoing()) {
                            swipeRefreshLayout.setEnabled(true);
                            tvMomenKunci.setText("PERTANDINGAN BELUM BERLANGSUNG");
                        } else {
                            tvMomenKunci.setText("MOMEN KUNCI");
                        }
                    } else {
                        swipeRefreshLayout.setEnabled(true);
                        tvNoLive.setVisibility(View.VISIBLE);
                        lLiveContent.setVisibility(View.GONE);
                    }
                } else if (response.code() == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                    setLoadingState(false, false);
                } else {
                    setLoadingState(false, false);
                }
            }

            @Override
            public void onFailure(Call<VideosResponse> call, Throwable t) {
                // On a network or conversion failure the content is hidden with GONE and tvNoLive
                // is left as it was.
                swipeRefreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                lLiveContent.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Attaches two persistent listeners on fixtures/<matchId>; removeFixtureListeners removes them
     * before the next load and when the view is destroyed.
     */
    private void loadFixture(String matchId, boolean active) {
        // The value listener fires once with the current node and again on every change anywhere
        // under it, including under events, so the whole card is redrawn each time.
        fixtureListener = fixtureRef.child(matchId).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                progressBarFixture.setVisibility(View.GONE);
                progressBarMoment.setVisibility(View.GONE);
                setScoreVisibility(View.VISIBLE);
                // Each text field falls back to "?" when its node is absent; getValue().toString()
                // handles stored numbers and strings alike.
                tvTeam1.setText(!dataSnapshot.child("team_1").child("name").exists() ? "?" : dataSnapshot.child("team_1").child("name").getValue().toString());
                tvTeam2.setText(!dataSnapshot.child("team_2").child("name").exists() ? "?" : dataSnapshot.child("team_2").child("name").getValue().toString());
                // When not active, the score views are hidden right after setScoreVisibility
                // showed them, so the order of these two steps decides what is seen.
                if (active) {
                    tvTeam1Score.setText(!dataSnapshot.child("team_1_score").exists() ? "?" : dataSnapshot.child("team_1_score").getValue().toString());
                    tvTeam2Score.setText(!dataSnapshot.child("team_2_score").exists() ? "?" : dataSnapshot.child("team_2_score").getValue().toString());
                    tvLive.setVisibility(View.VISIBLE);
                    tvVs.setVisibility(View.GONE);
                } else {
                    tvLive.setVisibility(View.GONE);
                    tvVs.setVisibility(View.VISIBLE);
                    tvTeam1Score.setVisibility(View.GONE);
                    tvTeam2Score.setVisibility(View.GONE);
                }

                System.out.println(dataSnapshot.child("team_1").child("logo").child("thumb").getValue());
                System.out.println(dataSnapshot.child("team_2").child("logo").child("thumb").getValue());

                // If a thumb node is missing, getValue() returns null and toString() throws. The
                // catch logs it, and a failure on the first logo also skips the second.
                try {
                    Glide.with(context.getApplicationContext())
                            .load(dataSnapshot.child("team_1").child("logo").child("thumb").getValue().toString().isEmpty()
                                    ? ""
                                    : dataSnapshot.child("team_1").child("logo").child("thumb").getValue().toString())
                            .into(ivTeam1);
                    Glide.with(context.getApplicationContext())
                            .load(dataSnapshot.child("team_2").child("logo").child("thumb").getValue().toString().isEmpty()
                                    ? ""
                                    : dataSnapshot.child("team_2").child("logo").child("thumb").getValue().toString())
                            .into(ivTeam2);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The stored date must be in yyyy-MM-dd form; for example "2019-03-05" is shown as
                // "5 Mar 2019". A missing date or a string that cannot be parsed leaves it empty.
                String matchDate = !dataSnapshot.child("match_date").exists() ? "" : dataSnapshot.child("match_date").getValue().toString();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat sdf2 = null;
                try {
                    Date date = sdf.parse(matchDate);
                    // Both formatters use the device's default locale, so the month abbreviation
                    // follows it.
                    sdf2 = new SimpleDateFormat("d MMM yyyy");
                    tvMatchDate.setText(sdf2.format(date));
                } catch (ParseException e) {
                    tvMatchDate.setText("");
                    e.printStackTrace();
                }

                tvMatchInfo.setText(!dataSnapshot.child("match_info").exists() ? "" : dataSnapshot.child("match_info").getValue().toString());
                // The half-time fields read the same nodes as the full-time score; a missing score
                // shows "?" as above.
                tvTeam1ScoreHalfTime.setText(!dataSnapshot.child("team_1_score").exists() ? "?" : dataSnapshot.child("team_1_score").getValue().toString());
                tvTeam2ScoreHalfTime.setText(!dataSnapshot.child("team_2_score").exists() ? "?" : dataSnapshot.child("team_2_score").getValue().toString());
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        // The adapter shares the moments list, so items added or removed below change what it
        // shows. The new listener adds every event again, so the list starts empty.
        moments.clear();
        // A new adapter is made on each load and bound to the current matchId.
        momentAdapter = new MomentAdapter(moments, matchId);
        rvMoments.setAdapter(momentAdapter);
        // On attach, Firebase first delivers each existing child through onChildAdded and later
        // additions afterwards, so the list fills in key order.
        momentListener = fixtureRef.child(matchId).child("events").addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                // Setting the adapter again after each add makes the RecyclerView rebind every
                // item instead of receiving a single insert notification.
                moments.add(dataSnapshot.getKey());
                rvMoments.setAdapter(momentAdapter);
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
                // List.remove(Object) removes by key value, dropping the first matching entry.
                moments.remove(dataSnapshot.getKey());
                momentAdapter.notifyItemRemoved(moments.size());
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    private void removeFixtureListeners() {
        if (fixtureListener != null) {
            // Uses the current fixtureRef and matchId, so this must run before either is
            // reassigned.
            fixtureRef.child(matchId).removeEventListener(fixtureListener);
            fixtureRef.child(matchId).child("events").removeEventListener(momentListener);
            // Only fixtureListener is cleared; its null value is what later calls test.
            fixtureListener = null;
        }
    }

    /**
     * active takes precedence over visible. active shows only the fixture spinner, visible shows
     * the content, and otherwise both are hidden. The content uses INVISIBLE, so its space in the
     * layout is kept.
     */
    private void setLoadingState(boolean visible, boolean active) {
        if (active) {
            progressBarFixture.setVisibility(View.VISIBLE);
            lLiveContent.setVisibility(View.INVISIBLE);
        } else if (visible) {
            progressBarFixture.setVisibility(View.GONE);
            lLiveContent.setVisibility(View.VISIBLE);
        } else {
            progressBarFixture.setVisibility(View.GONE);
            lLiveContent.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Called here only with VISIBLE; it covers both scores, the match-info row and the date.
     */
    private void setScoreVisibility(int v) {
        tvTeam1Score.setVisibility(v);
        tvTeam2Score.setVisibility(v);
        llMatchInfo.setVisibility(v);
        tvMatchDate.setVisibility(v);
    }

    @Override
    public void onDestroyView() {
        // Listeners are detached before super so database callbacks stop writing to this view's
        // widgets once it is destroyed.
        removeFixtureListeners();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
