/*
 * Shows the league standings as a child of NewsFragment, loading them through AldemexApp's API
 * with an asynchronous Retrofit call. The view is cached in the parent: onDestroyView hands
 * rootView to NewsFragment, and onCreateView reuses that view, building views, the adapter, the
 * listeners and the first load only when the parent holds none. loadStandings sends the token read
 * from session_prefs; on success it sets the header text from competition and season and replaces
 * the rows in the list the adapter shares, and on an error status or a failure it hides the
 * progress bar, stops the refresh spinner and shows the error layout. Swipe-to-refresh empties the
 * list before reloading, while the reload button keeps the rows and shows the progress bar.
 */
package com.aldemex.persibpass.news.standings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.aldemex.persibpass.R;
import com.aldemex.persibpass.news.standings.model.table.StandingRow;
import com.aldemex.persibpass.news.standings.model.table.StandingsResponse;
import com.aldemex.persibpass.news.standings.model.team.TeamShortName;
import com.aldemex.persibpass.news.standings.model.competition.CompetitionName;
import com.aldemex.persibpass.news.latests.views.ui.NewsFragment;
import com.aldemex.persibpass.services.api.AldemexApp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class StandingsFragment extends Fragment {

    private View rootView;
    private ProgressBar progressBar;
    private LinearLayout errorLayout, contentLayout;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private StandingsAdapter adapter;
    private List<StandingRow> rows;
    private ImageView reloadButton;
    private SharedPreferences prefs;
    /**
     * Both tokens are read from the "access_token" key of "session_prefs"; loadStandings sends
     * `savedToken`.
     */
    private String accessToken,savedToken;
    private TeamShortName leagueInfo;
    private CompetitionName sessionInfo;
    private NewsFragment newsFragment;
    private AldemexApp standingsApi;
    private SharedPreferences sessionPrefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionPrefs = getContext().getSharedPreferences("session_prefs", Context.MODE_PRIVATE);
        // The default is the current field value, which is still null on a new instance, so a
        // missing key gives a null token.
        this.savedToken = sessionPrefs.getString("access_token", savedToken);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This fragment must be a child of NewsFragment; any other parent makes this cast fail.
        newsFragment = (NewsFragment) getParentFragment();
        // reuse the view kept by the parent fragment, if any
        rootView = newsFragment.getStandingsView();

        // Setup runs only when the parent has no cached view, so listeners are attached and the
        // first request is sent once for each view that is built.
        if (rootView == null){
            rootView = inflater.inflate(R.layout.fragment_klasemen, container, false);
            this.progressBar = rootView.findViewById(R.id.progress_bar_fixture);
            this.errorLayout = rootView.findViewById(R.id.lError);
            this.reloadButton = rootView.findViewById(R.id.ivReload);
            this.contentLayout = rootView.findViewById(R.id.lContent);
            this.swipeRefresh = rootView.findViewById(R.id.refresh);
            this.recyclerView = rootView.findViewById(R.id.rvKlasemen);
            this.layoutManager = new LinearLayoutManager(getContext());
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(layoutManager);
            this.prefs= getContext().getSharedPreferences("session_prefs", Context.MODE_PRIVATE);
            this.accessToken = prefs.getString("access_token", accessToken);
            this.leagueInfo = new TeamShortName();
            this.sessionInfo = new CompetitionName();
            this.rows = new ArrayList<>();
            // The adapter receives the same list and info objects kept here, so the in-place
            // clear/addAll and setShortName in loadStandings show after notifyDataSetChanged
            // without a new adapter.
            this.adapter = new StandingsAdapter(rows, leagueInfo, sessionInfo);
            this.standingsApi = new AldemexApp(getContext());
            recyclerView.setAdapter(adapter);
            loadStandings();

            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The rows are cleared before reloading, so the list is empty until the answer
                    // replaces it.
                    rows.clear();
                    adapter.notifyDataSetChanged();
                    errorLayout.setVisibility(View.GONE);
                    loadStandings();
                }
            });

            reloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The reload button does not clear rows; a success replaces them.
                    loadStandings();
                    // The progress bar is shown again because every callback path in loadStandings
                    // hides it.
                    progressBar.setVisibility(View.VISIBLE);
                    errorLayout.setVisibility(View.GONE);
                }
            });
        }

        return rootView;
    }

    private void loadStandings(){
        // The call runs in the background and Retrofit delivers these callbacks on the Android
        // main thread, so the views can be touched directly inside them.
        standingsApi.getApi().getCurrentLeagueTable(savedToken).enqueue(new Callback<StandingsResponse>() {
            @Override
            public void onResponse(Call<StandingsResponse> call, Response<StandingsResponse> response) {
                // Any 2xx status counts as success here; a successful response is expected to
                // carry a body with data.
                if(response.isSuccessful()){
                    progressBar.setVisibility(View.GONE);
                    swipeRefresh.setRefreshing(false);
                    // The header gets the competition and season joined by a space; competition
                    // "League A" with season "S1" shows as "League A S1".
                    leagueInfo.setShortName(response.body().getData().getCompetition() + " " +response.body().getData().getSeason());
                    // The list is cleared and refilled rather than replaced, because the adapter
                    // keeps a reference to this exact list.
                    rows.clear();
                    rows.addAll(response.body().getData().getStandings());
                    adapter.notifyDataSetChanged();

                }else {
                    // Every non-2xx status ends with the error layout shown and the rows left as
                    // they were.
                    if(response.code() == 500){
                        progressBar.setVisibility(View.GONE);
                        swipeRefresh.setRefreshing(false);
                        errorLayout.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    } else {
                        progressBar.setVisibility(View.GONE);
                        swipeRefresh.setRefreshing(false);
                        errorLayout.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    }
                }

            }

            @Override
            public void onFailure(Call<StandingsResponse> call, Throwable t) {
                // This path covers network errors and responses that cannot be parsed; the rows
                // are left unchanged and the adapter is not notified.
                progressBar.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
                errorLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onDestroyView() {
        // The view is given to the parent before super.onDestroyView so the next onCreateView
        // finds it and keeps the loaded rows instead of sending a new request.
        newsFragment.setStandingsView(rootView);
        super.onDestroyView();
    }
}
