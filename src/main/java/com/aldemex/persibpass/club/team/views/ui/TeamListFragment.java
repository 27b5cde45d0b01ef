/*
 * Shows the club's players in a two-column grid, loaded from the API with page argument 1. When
 * the parent is a ClubFragment, the inflated view and a context are cached on it: onDestroyView
 * hands them back, and the next onCreateView reuses them, skipping inflation, list setup and the
 * network call. While loading, a progress bar is shown. A failed call or a non-success response
 * swaps it for an error layout, whose retry button empties the list and requests again.
 */
package com.aldemex.persibpass.club.team.views.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldemex.persibpass.R;
import com.aldemex.persibpass.club.ClubFragment;
import com.aldemex.persibpass.club.team.model.Player;
import com.aldemex.persibpass.club.team.model.PlayersResponse;
import com.aldemex.persibpass.club.team.views.adapter.PlayerAdapter;
import com.aldemex.persibpass.services.api.AldemexApp;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TeamListFragment extends Fragment {
    private ClubFragment clubFragment;
    private View rootView;
    private Context context;
    private List<Player> teams;
    private PlayerAdapter adapter;
    private AldemexApp apiService;
    private ProgressBar progressBar;
    private LinearLayout errorLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Only a ClubFragment parent supplies a cached view and context; with any other parent, or
        // none, clubFragment stays null and everything is built fresh.
        if (getParentFragment() instanceof ClubFragment) {
            clubFragment = (ClubFragment) getParentFragment();
        }

        if (clubFragment != null) {
            this.rootView = clubFragment.getTeamView();
            this.context = clubFragment.getPageContext();
        }

        if (context == null) {
            context = getContext();
        }

        // A null view means this is a first creation or there is no ClubFragment parent, so this
        // block is the only place the widgets, adapter, request and listener are set up; a reused
        // view keeps its earlier list contents and listeners.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_list_team, container, false);

            progressBar = rootView.findViewById(R.id.progress_bar_player);
            RecyclerView rvTeam = rootView.findViewById(R.id.rvTeam);
            ImageView btnRetry = rootView.findViewById(R.id.btn_retry_palyer);
            errorLayout = rootView.findViewById(R.id.lError);
            // Built with a span lookup but never attached to the list
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return position == 0 ? 2 : 1;
                }
            });

            rvTeam.setHasFixedSize(true);
            rvTeam.setLayoutManager(new GridLayoutManager(getContext(), 2, RecyclerView.VERTICAL, false));
            teams = new ArrayList<>();
            // loadTeams refills this same list object in place and then calls
            // notifyDataSetChanged, so the list reference must never be replaced.
            adapter = new PlayerAdapter(teams, true);
            rvTeam.setAdapter(adapter);

            apiService = new AldemexApp(getContext());

            loadTeams();

            btnRetry.setOnClickListener(v -> onRetryClick(v));
        }

        return rootView;
    }

    /**
     * Returns the screen to the loading state and empties the list before a new request; the
     * notify call redraws the now-empty grid at once, because the response only arrives later on
     * the callback.
     */
    private void onRetryClick(View v) {
        progressBar.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        teams.clear();
        loadTeams();
        adapter.notifyDataSetChanged();
    }

    private void loadTeams() {
        apiService.getApi().getPlayers(1)
                .enqueue(new Callback<PlayersResponse>() {
                    @Override
                    public void onResponse(Call<PlayersResponse> call, Response<PlayersResponse> response) {
                        progressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            // An empty player list on success leaves the list as it was, which is
                            // empty on first load and after retry, and shows no error layout.
                            if(response.body().getPlayers().size() > 0) {
                                teams.clear();
                                teams.addAll(response.body().getPlayers());
                                adapter.notifyDataSetChanged();
                            }
                        } else if (response.code() == 500) {
                            progressBar.setVisibility(View.GONE);
                            errorLayout.setVisibility(View.VISIBLE);
                        } else {
                            progressBar.setVisibility(View.GONE);
                            errorLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(Call<PlayersResponse> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Storing the view on the parent lets the next TeamListFragment view under it return this
        // same view instead of inflating and loading again.
        if (clubFragment != null) {
            clubFragment.setTeamView(rootView);
            clubFragment.setPageContext(context);
        }
        super.onDestroyView();
    }
}
