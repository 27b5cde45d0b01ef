/*
 * Shows a list of matches inside a parent NewsFragment, fetched by two chained network calls: the
 * current-season call supplies a limit, then the fixtures call asks for page 1 with that many
 * matches. On onDestroyView the fragment hands its inflated view and context to the parent, and
 * onCreateView picks them up again, so the list, adapter, service and listeners are built only
 * when no cached view exists. Results go into the fixtures list that ScheduleAdapter holds by
 * reference. Any failed step hides the progress bar, stops the refresh spinner and shows the error
 * layout. Pull-to-refresh clears the list and repeats both calls.
 */
package com.aldemex.persibpass.news.schedules.views.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.aldemex.persibpass.R;
import com.aldemex.persibpass.club.team.matches.Match;
import com.aldemex.persibpass.club.team.matches.MatchListResponse;
import com.aldemex.persibpass.helper.WrapContentLinearLayoutManager;
import com.aldemex.persibpass.news.latests.views.ui.NewsFragment;
import com.aldemex.persibpass.news.schedules.model.ScheduleResponse;
import com.aldemex.persibpass.news.schedules.views.adapter.ScheduleAdapter;
import com.aldemex.persibpass.services.api.AldemexApp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FixturesFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    private Context context;
    private NewsFragment newsFragment;

    private AldemexApp fixtureService;
    private List<Match> fixtures;

    private ScheduleAdapter scheduleAdapter;
    private ProgressBar progressBar;
    private LinearLayout errorLayout;
    private TextView emptyText;
    private SwipeRefreshLayout swipeRefresh;
    private String accessToken;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("session_prefs", Context.MODE_PRIVATE);
        // The token is read from the private "session_prefs" file; if the "access_token" key is
        // absent, the field keeps its current value, which is null on a fresh instance.
        accessToken = sharedPreferences.getString("access_token", accessToken);

        // The fragment must be a child of a NewsFragment: any other parent fails this cast, and a
        // missing parent fails on the next line.
        newsFragment = (NewsFragment) getParentFragment();
        // A non-null view here means an earlier instance already built and loaded it, so the whole
        // setup block below is skipped.
        rootView = newsFragment.getScheduleView();
        context = newsFragment.getHostContext();
        // The parent may not have stored a context yet, as on first creation, so the fragment's
        // own context is used instead.
        if (context == null) {
            context = getContext();
        }

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_jadwal, container, false);
            progressBar = rootView.findViewById(R.id.progress_bar_fixture);
            errorLayout = rootView.findViewById(R.id.lError);
            swipeRefresh = rootView.findViewById(R.id.refresh);
            swipeRefresh.setEnabled(true);

            emptyText = rootView.findViewById(R.id.tv_no_jadwal);

            RecyclerView recyclerView = rootView.findViewById(R.id.rv_jadwal);
            LinearLayoutManager mLayoutManager = new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(mLayoutManager);

            fixtureService = new AldemexApp(context);
            fixtures = new ArrayList<>();
            // The adapter keeps this exact list object, so the clear, addAll and reverse calls
            // below must change it in place rather than replace it, or the screen would stop
            // updating.
            scheduleAdapter = new ScheduleAdapter(context, fixtures);
            recyclerView.setAdapter(scheduleAdapter);

            loadFixtures();

            // The listener is registered only together with a new view, so a cached view keeps the
            // one it already has.
            swipeRefresh.setOnRefreshListener(this::reload);
        }

        return rootView;
    }

    /**
     * loadFixtures only starts the requests and returns at once, so this notify shows the emptied
     * list while the calls are still running.
     */
    private void reload() {
        fixtures.clear();
        loadFixtures();
        scheduleAdapter.notifyDataSetChanged();
    }

    private void loadFixtures() {
        System.out.println("load fixtures data");
        fixtures.clear();
        // load data
        fixtureService.getApi().getCurrentSeason(accessToken)
                .enqueue(new Callback<ScheduleResponse>() {
                    @Override
                    public void onResponse(Call<ScheduleResponse> call, Response<ScheduleResponse> response) {
                        // Only a 200 counts as success here, so another 2xx code such as 204 ends
                        // in the error state.
                        if (response.isSuccessful() && response.code() == 200) {
                            // number of fixtures to request, 3 when the server gives none
                            final int limit;
                            // getLimit can be null; null, zero or a negative value all fall back
                            // to 3. For example a limit of 5 requests 5 matches, while 0 or -1
                            // requests 3.
                            if (response.body().getData().getLimit() != null && response.body().getData().getLimit() > 0) {
                                limit = response.body().getData().getLimit();
                            } else {
                                limit = 3;
                            }

                            // The second call starts only after the first succeeds, and it always
                            // asks for page 1.
                            fixtureService.getApi().getFixtures(accessToken, 1, limit)
                                    .enqueue(new Callback<MatchListResponse>() {
                                        @Override
                                        public void onResponse(Call<MatchListResponse> call, Response<MatchListResponse> response) {
                                            if (response.isSuccessful()) {
                                                // Retrofit delivers these callbacks on the Android
                                                // main thread, so the views can be changed directly.
                                                progressBar.setVisibility(View.GONE);
                                                errorLayout.setVisibility(View.GONE);
                                                swipeRefresh.setRefreshing(false);

                                                // Matches replace the list and then the whole list is
                                                // reversed, so the order shown is the reverse of the
                                                // server order.
                                                if (response.body().getData().size() > 0) {
                                                    emptyText.setVisibility(View.GONE);

                                                    fixtures.clear();
                                                    fixtures.addAll(response.body().getData());
                                                    // For example, if the server sends [A, B, C], the
                                                    // adapter shows C, B, A.
                                                    Collections.reverse(fixtures);
                                                    scheduleAdapter.notifyDataSetChanged();
                                                } else {
                                                    // An empty result only shows the empty text and
                                                    // leaves the list as it is; loadFixtures already
                                                    // cleared it before the request.
                                                    emptyText.setVisibility(View.VISIBLE);
                                                }
                                            } else {
                                                // Every unsuccessful code, 500 or any other, ends in
                                                // the same error state.
                                                if (response.code() == 500) {
                                                    progressBar.setVisibility(View.GONE);
                                                    swipeRefresh.setRefreshing(false);
                                                    errorLayout.setVisibility(View.VISIBLE);
                                                } else {
                                                    progressBar.setVisibility(View.GONE);
                                                    swipeRefresh.setRefreshing(false);
                                                    errorLayout.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<MatchListResponse> call, Throwable t) {
                                            // Reached when the second request fails without any
                                            // HTTP response, for example on a network or parsing
                                            // error.
                                            progressBar.setVisibility(View.GONE);
                                            swipeRefresh.setRefreshing(false);
                                            errorLayout.setVisibility(View.VISIBLE);
                                        }
                                    });
                        } else {
                            // An unsuccessful season response never starts the fixtures request.
                            progressBar.setVisibility(View.GONE);
                            swipeRefresh.setRefreshing(false);
                            errorLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(Call<ScheduleResponse> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        swipeRefresh.setRefreshing(false);
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // This runs before super so that the parent holds the view and context for the next
        // onCreateView, which then skips inflating and fetching again.
        newsFragment.setScheduleView(rootView);
        newsFragment.setHostContext(context);
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
    }
}
