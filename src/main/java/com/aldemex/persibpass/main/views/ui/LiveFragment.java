/*
 * Shows the current or next fixture. A REST call fetches the ongoing fixture, and when it returns
 * data the fragment attaches Firebase Realtime Database listeners under fixtures/<id>. These keep
 * names, scores, date, info and the list of event keys up to date as the database changes.
 * loadLive drives the flow and swipe-to-refresh can run it again; it removes the previous
 * listeners before loadFixture attaches new ones, and onDestroyView removes them when the view
 * goes. Together, matchId, database and the two listener fields identify what is currently
 * attached, so they must change together.
 */
package com.aldemex.persibpass.main.views.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LiveFragment extends Fragment {

    private View rootView;
    private AldemexApp apiService;
    private String liveUrl;
    private String accessToken;
    private LinearLayoutManager layoutManager;
    /**
     * Keys of the fixture's events in arrival order; the adapter built in loadFixture shares this
     * list, so each new fixture gets a new list instead of clearing this one.
     */
    private List<String> moments;
    private MomentAdapter momentAdapter;
    /**
     * Points at the fixtures node once a fixture has been found; it stays null until then, which
     * removeListeners checks.
     */
    private DatabaseReference database;
    /**
     * Id of the fixture whose listeners are attached; removeListeners needs it to find the same
     * paths again.
     */
    private String matchId;
    private ValueEventListener fixtureListener;
    private ChildEventListener eventsListener;
    private Context context;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.progress_bar_fixture)
    ProgressBar progressBarFixture;
    @BindView(R.id.progress_bar_moment)
    ProgressBar progressBarMoment;
    @BindView(R.id.swiperefresh_live)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.lLiveContent)
    LinearLayout lLiveContent;
    @BindView(R.id.tvNoLive)
    TextView tvNoLive;
    @BindView(R.id.tvTeam1)
    TextView tvTeam1;
    @BindView(R.id.tvTeam2)
    TextView tvTeam2;
    @BindView(R.id.tvTeam1Score)
    TextView tvTeam1Score;
    @BindView(R.id.tvTeam2Score)
    TextView tvTeam2Score;
    @BindView(R.id.tvVs)
    TextView tvVs;
    @BindView(R.id.tvLive)
    TextView tvLive;
    @BindView(R.id.tv_match_date)
    TextView tvMatchDate;
    @BindView(R.id.tvMatchInfo)
    TextView tvMatchInfo;
    @BindView(R.id.tvTeam1ScoreHalfTime)
    TextView tvTeam1ScoreHalfTime;
    @BindView(R.id.tvTeam2ScoreHalfTime)
    TextView tvTeam2ScoreHalfTime;
    @BindView(R.id.btn_lihat_live)
    TextView tvLihatLive;
    @BindView(R.id.iv_team_1_logo)
    ImageView ivTeam1;
    @BindView(R.id.iv_team_2_logo)
    ImageView ivTeam2;
    @BindView(R.id.tvMomenKunci)
    TextView tvMomenKunci;
    @BindView(R.id.rvMoments)
    RecyclerView rvMoments;
    @BindView(R.id.ivLiveThumbnail)
    ImageView ivLiveThumbnail;
    @BindView(R.id.ll_match_info)
    LinearLayout llMatchInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The token is read once each time the view is created; with no saved session it is the
        // empty string, which is still sent with the request.
        SharedPreferences session = getActivity().getSharedPreferences("session_prefs", Context.MODE_PRIVATE);
        accessToken = session.getString("access_token", "");
        context = getContext();
        rootView = inflater.inflate(R.layout.fragment_live, container, false);
        ButterKnife.bind(this, rootView);

        layoutManager = new LinearLayoutManager(context);
        // With reverseLayout the last list entry, the most recently added event key, is drawn at
        // the top, so new moments appear first.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        rvMoments.setHasFixedSize(true);
        rvMoments.setLayoutManager(layoutManager);
        // Swipe-to-refresh runs the whole load again; loadLive turns it off while a fixture is
        // shown and back on only when the fixture has not started or none was found.
        swipeRefreshLayout.setOnRefreshListener(this::loadLive);

        moments = new ArrayList<>();
        loadLive();

        return rootView;
    }

    private void loadLive() {
        // A new AldemexApp is made on every load; the callback below hides this spinner again when
        // the response or failure arrives.
        progressBar.setVisibility(View.VISIBLE);
        apiService = new AldemexApp(context);
        // The team_id argument is fixed at 1, the same team the home screen asks for.
        Call<VideosResponse> call = apiService.getApi().getOngoingFixtures(accessToken, 1);

        call.enqueue(new Callback<VideosResponse>() {
            @Override
            public void onResponse(Call<VideosResponse> call, Response<VideosResponse> response) {
                swipeRefreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);

                // Three outcomes follow: a data block shows the fixture, a null data block shows
                // the no-live message, and an error status hides the content.
                if (response.isSuccessful()) {
                    if (response.body().getData() != null) {
                        System.out.println(response.body().getData());

                        // While a fixture is shown, pull-to-refresh is off; updates then come
                        // through the database listeners, not through repeated requests.
                        swipeRefreshLayout.setEnabled(false);
                        tvNoLive.setVisibility(View.GONE);
                        lLiveContent.setVisibility(View.VISIBLE);
                        // getYoutube is dereferenced without a null check, so a data block lacking a
                        // video throws here.
                        liveUrl = response.body().getData().getYoutube().getId();

                        // The watch button appears only for a non-empty video id; null or "" hides
                        // it.
                        if (liveUrl == null || liveUrl.isEmpty()) {
                            tvLihatLive.setVisibility(View.GONE);
                        } else {
                            tvLihatLive.setVisibility(View.VISIBLE);
                        }

                        // With no large thumbnail the image view keeps what it showed before; load
                        // errors are printed, not shown.
                        if (response.body().getData().getYoutube().getThumbnailLargeCache() != null) {
                            try {
                                Glide.with(context).load(response.body().getData().getYoutube().getThumbnailLargeCache()).into(ivLiveThumbnail);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // A reload listens afresh, so the previous fixture's listeners and moments go.
                        removeListeners();
                        moments = new ArrayList<>();
                        // removeListeners ran above while the old matchId was still in place;
                        // assigning the new id before that call would make it look up the new
                        // fixture's path and leave the old listeners attached.
                        matchId = String.valueOf(response.body().getData().getId());
                        database = FirebaseDatabase.getInstance().getReference("fixtures");
                        // isOngoing decides, inside loadFixture, whether the scores or the vs
                        // label are shown.
                        loadFixture(matchId, response.body().getData().isOngoing());

                        // Only a fixture that has not started turns refresh back on, so the user
                        // can reload until it goes live.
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
                } else {
                    // Any error status, 500 or another, ends in the same state: fixture spinner
                    // hidden and content made invisible, with the no-live message left as it was.
                    if (response.code() == 500) {
                        updateLoadingState(false, false);
                    } else {
                        updateLoadingState(false, false);
                    }
                }
            }

            @Override
            public void onFailure(Call<VideosResponse> call, Throwable t) {
                // A network failure hides the content but neither shows the no-live message nor
                // changes whether refresh is enabled.
                swipeRefreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                lLiveContent.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Attaches a value listener for the fixture and a child listener for its events; removeListeners
     * takes them off again.
     */
    private void loadFixture(String matchId, final boolean live) {
        // The value listener fires once with the current snapshot and again on every change under
        // this fixture, so the whole block reapplies all fields each time.
        fixtureListener = database.child(matchId).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                progressBarFixture.setVisibility(View.GONE);
                progressBarMoment.setVisibility(View.GONE);

                // Everything is made visible first, and the not-live branch below then hides the
                // two score views again, so these steps must stay in this order.
                setScoreVisibility(View.VISIBLE);

                // A missing name node shows "?".
                tvTeam1.setText(!dataSnapshot.child("team_1").child("name").exists() ? "?" : dataSnapshot.child("team_1").child("name").getValue().toString());
                tvTeam2.setText(!dataSnapshot.child("team_2").child("name").exists() ? "?" : dataSnapshot.child("team_2").child("name").getValue().toString());

                // live is the isOngoing value captured when the listener was attached, so a
                // fixture that starts later still shows the vs label until loadLive runs again.
                if (live) {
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

                // A missing thumb node makes getValue return null and toString throw; the catch
                // then skips the remaining logo loads, so a missing team 1 logo also leaves team
                // 2's unloaded.
                try {
                    Glide.with(context.getApplicationContext())
                            .load(dataSnapshot.child("team_1").child("logo").child("thumb").getValue().toString().isEmpty() ? "" : dataSnapshot.child("team_1").child("logo").child("thumb").getValue().toString())
                            .into(ivTeam1);

                    Glide.with(context.getApplicationContext())
                            .load(dataSnapshot.child("team_2").child("logo").child("thumb").getValue().toString().isEmpty() ? "" : dataSnapshot.child("team_2").child("logo").child("thumb").getValue().toString())
                            .into(ivTeam2);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String inputDateStr = !dataSnapshot.child("match_date").exists() ? "" : dataSnapshot.child("match_date").getValue().toString();
                // The stored date must be yyyy-MM-dd; e.g. "2020-03-07" is shown as "7 Mar 2020",
                // and a missing or unparsable value shows an empty date.
                SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date date = inputDateFormat.parse(inputDateStr);
                    SimpleDateFormat outputDateFormat = new SimpleDateFormat("d MMM yyyy");
                    tvMatchDate.setText(outputDateFormat.format(date));
                } catch (ParseException e) {
                    tvMatchDate.setText("");
                    e.printStackTrace();
                }

                // A snapshot without match_info (a fixture with no data) shows no info.
                tvMatchInfo.setText(!dataSnapshot.child("match_info").exists() ? "" : dataSnapshot.child("match_info").getValue().toString());
                // The half-time views show the same team_1_score and team_2_score values as the
                // main score views; a match not started has none and shows "?".
                tvTeam1ScoreHalfTime.setText(!dataSnapshot.child("team_1_score").exists() ? "?" : dataSnapshot.child("team_1_score").getValue().toString());
                tvTeam2ScoreHalfTime.setText(!dataSnapshot.child("team_2_score").exists() ? "?" : dataSnapshot.child("team_2_score").getValue().toString());
            }

            // A cancelled read leaves the fixture spinners and earlier values as they were.
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });

        // The adapter is built on the same moments list that the event callbacks below change.
        momentAdapter = new MomentAdapter(moments, matchId);

        eventsListener = database.child(matchId).child("events").addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                // Each new event key is appended and the adapter set again, which rebinds the
                // whole list; when the listener is attached, Firebase first delivers each existing
                // child this way, one at a time.
                moments.add(dataSnapshot.getKey());
                rvMoments.setAdapter(momentAdapter);
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
                // The key is removed by value, and the removal is then reported at index
                // moments.size(), the list's former last index; e.g. with keys a, b, c, removing a
                // reports position 2.
                moments.remove(dataSnapshot.getKey());
                momentAdapter.notifyItemRemoved(moments.size());
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    /**
     * Maps the two flags to views: loading shows the fixture spinner and hides the content but
     * keeps its space, success shows the content, and anything else hides both.
     */
    private void updateLoadingState(boolean success, boolean loading) {
        if (loading) {
            progressBarFixture.setVisibility(View.VISIBLE);
            lLiveContent.setVisibility(View.INVISIBLE);
        } else {
            if (success) {
                progressBarFixture.setVisibility(View.GONE);
                lLiveContent.setVisibility(View.VISIBLE);
            } else {
                progressBarFixture.setVisibility(View.GONE);
                lLiveContent.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Shows or hides the scores, the match info row and the date together.
     */
    private void setScoreVisibility(int visibility) {
        tvTeam1Score.setVisibility(visibility);
        tvTeam2Score.setVisibility(visibility);
        llMatchInfo.setVisibility(visibility);
        tvMatchDate.setVisibility(visibility);
    }

    /** Takes the fixture's listeners off, so they no longer reach this fragment's views. */
    private void removeListeners() {
        // database is null until a response with data has been handled, so before that nothing is
        // attached and there is nothing to remove.
        if (database == null) return;
        database.child(matchId).removeEventListener(fixtureListener);
        database.child(matchId).child("events").removeEventListener(eventsListener);
    }

    @Override
    public void onDestroyView() {
        // Listeners are removed before the view is destroyed, because their callbacks write to
        // this view's widgets.
        removeListeners();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only the superclass runs here; resuming does not reload, so fresh data comes from the
     * listeners or a swipe refresh.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}
