/*
 * Shows a player's statistics, with one row per season and competition. onCreateView reads
 * "player_id" from the arguments, connects the RecyclerView to a StatisticAdapter that shares the
 * items list, and then requests the statistics. Every outcome hides the progress bar and shows the
 * list. A success appends the returned rows and notifies the adapter, and an unsuccessful response
 * shows a toast instead.
 */
package com.aldemex.persibpass.club.statistic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldemex.persibpass.R;
import com.aldemex.persibpass.club.statistic.player.PlayerStat;
import com.aldemex.persibpass.club.statistic.player.PlayerStatsResponse;
import com.aldemex.persibpass.services.api.AldemexApp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 *
 */
public class StatisticFragment extends Fragment {

    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    StatisticAdapter adapter;
    List<PlayerStat> items;
    ProgressBar progressBar;
    AldemexApp apiClient;

    public StatisticFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Bundle.getInt returns 0 when "player_id" is absent, and null arguments throw here, so
        // the fragment needs arguments set before it is shown.
        int playerId = this.getArguments().getInt("player_id");
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_statistic, container, false);
        progressBar = v.findViewById(R.id.progress_bar_fixture);

        recyclerView = v.findViewById(R.id.rvStatistic);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        // This list must be the same instance the adapter holds, because the callback adds to it
        // and relies on the adapter seeing the change.
        items = new ArrayList<>();
        adapter = new StatisticAdapter(items);
        recyclerView.setAdapter(adapter);
        apiClient = new AldemexApp(getContext());


        loadPlayerStats(playerId);
        return v;
    }

    private void loadPlayerStats(int playerId) {
        apiClient.getApi()
                .getPlayerStatistics(playerId)
                .enqueue(new Callback<PlayerStatsResponse>() {
                    @Override
                    public void onResponse(Call<PlayerStatsResponse> call, Response<PlayerStatsResponse> response) {
                        // Both branches hide the progress bar and show the list, so the spinner
                        // never stays up after a reply.
                        if(response.isSuccessful() == true){
                            progressBar.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            // Appends the rows to the shared list, then notifyDataSetChanged
                            // redraws every row. A null body throws here.
                            items.addAll(response.body().getData());
                            adapter.notifyDataSetChanged();
                        }else{
                            progressBar.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            Toast.makeText(recyclerView.getContext(), "Gagal memuat data statistik", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<PlayerStatsResponse> call, Throwable t) {
                        // A network failure shows an empty list with no message, while an
                        // unsuccessful response in onResponse also shows a toast.
                        progressBar.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);

                    }
                });
    }
}
