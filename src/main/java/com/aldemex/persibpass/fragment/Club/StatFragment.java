package com.aldemex.persibpass.fragment.Club;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.d.a.g;
import com.bumptech.glide.load.d.a.t;
import com.bumptech.glide.request.RequestOptions;
import com.aldemex.persibpass.R;
import com.aldemex.persibpass.model.background.BackgroundItem;
import com.aldemex.persibpass.model.background.BackgroundList;
import com.aldemex.persibpass.model.stat.AssistItem;
import com.aldemex.persibpass.model.stat.StatTotalResponse;
import com.aldemex.persibpass.model.stat.TopScorerItem;
import com.aldemex.persibpass.api.ApiClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Club statistics: totals, background images from the server, and two ranked lists (top scorers
 * and assists).
 */
public class StatFragment extends Fragment {
    View rootView;

    private ApiClient apiClient;

    @BindView(R.id.rvTop)
    RecyclerView rvTop;
    @BindView(R.id.rvAssist)
    RecyclerView rvAssist;
    @BindView(R.id.tvTotalMatch)
    TextView tvTotalMatch;
    @BindView(R.id.tvTotalGoals)
    TextView tvTotalGoals;
    @BindView(R.id.tvTotalAssist)
    TextView tvTotalAssist;
    @BindView(R.id.tvTotalPasses)
    TextView tvTotalPasses;
    @BindView(R.id.tvTotalSave)
    TextView tvTotalSave;
    @BindView(R.id.iv_total_goals)
    ImageView ivTotalGoals;
    @BindView(R.id.iv_total_matchs)
    ImageView ivTotalMatchs;
    @BindView(R.id.iv_total_assists)
    ImageView ivTotalAssists;
    @BindView(R.id.iv_total_passes)
    ImageView ivTotalPasses;
    @BindView(R.id.iv_total_saves)
    ImageView ivTotalSaves;

    private StatListAdapter topAdapter;
    private StatListAdapter assistAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_stat, container, false);
        ButterKnife.bind(this, rootView);

        apiClient = new ApiClient(getContext());

        rvTop.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rvAssist.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // The adapters are still null here. The lists stay empty until loadStats installs new
        // adapters.
        rvTop.setAdapter(topAdapter);
        rvAssist.setAdapter(assistAdapter);

        loadBackgrounds();
        loadStats();

        return rootView;
    }

    private void loadImage(final ImageView v, String url) {
        // Each background image gets the transform g followed by the transform t with value 32.
        // The order is kept as listed.
        RequestOptions options = new RequestOptions().transforms(
                new g(),
                new t(32));

        // getContext() is null once the fragment is detached. A late response then fails here.
        Glide.with(getContext()).load(url)
                .apply(options).into(v);
    }

    private void loadBackgrounds() {
        Call<BackgroundList> call = apiClient.getService().getBackgrounds();
        call.enqueue(new Callback<BackgroundList>() {
            @Override
            public void onResponse(Call<BackgroundList> call, Response<BackgroundList> response) {
                if (response.isSuccessful()) {
                    // body() is assumed non-null on success. A null data list would throw at
                    // size().
                    List<BackgroundItem> items = response.body().getData();
                    // iv is not used.
                    ImageView iv = ivTotalMatchs;

                    for (int i = 0; i < items.size(); i++) {
                        String key = items.get(i).getName();
                        // Names are matched exactly. Unknown names are ignored, and a null name
                        // throws in the switch.
                        switch (key) {
                            case "bg_stats_total_match":
                                loadImage(ivTotalMatchs, items.get(i).getUrl());
                                break;
                            case "bg_stats_top_score":
                                loadImage(ivTotalGoals, items.get(i).getUrl());
                                break;
                            case "bg_stats_assist":
                                loadImage(ivTotalAssists, items.get(i).getUrl());
                                break;
                            case "bg_stats_passes":
                                loadImage(ivTotalPasses, items.get(i).getUrl());
                                break;
                            case "bg_stats_save":
                                loadImage(ivTotalSaves, items.get(i).getUrl());
                                break;
                        }
                    }
                } else {
                    // Error toasts use rootView's context, so they still work if the fragment is
                    // detached while rootView survives.
                    Toast.makeText(rootView.getContext(), "Gagal memuat data background...", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BackgroundList> call, Throwable t) {
                Toast.makeText(rootView.getContext(), "Gagal memuat data background...", Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void loadStats() {
        Call<StatTotalResponse> call = apiClient.getService().getStatTotals(1);
        call.enqueue(new Callback<StatTotalResponse>() {
            @Override
            public void onResponse(Call<StatTotalResponse> call, Response<StatTotalResponse> response) {
                if (response.isSuccessful()) {
                    // load stat top
                    tvTotalAssist.setText(response.body().getData().getTotalAssist());
                    tvTotalGoals.setText(response.body().getData().getTotalGoals());
                    tvTotalMatch.setText(response.body().getData().getTotalMatch());
                    tvTotalPasses.setText(response.body().getData().getTotalPasses());
                    tvTotalSave.setText(response.body().getData().getTotalSave());

                    List<TopScorerItem> tScores = response.body().getData().getTopScorers();
                    List<AssistItem> assists = response.body().getData().getAssists();

                    ArrayList<String> scores = new ArrayList<>();
                    ArrayList<String> names = new ArrayList<>();

                    // scores and names are filled in the same order, so index i of each list
                    // refers to the same player.
                    if (tScores != null) {
                        for (int i = 0; i < tScores.size(); i++) {
                            TopScorerItem aScore = tScores.get(i);
                            scores.add(aScore.getScore());
                            names.add(aScore.getPlayer().getName());
                        }

                        // A fresh adapter replaces the earlier one on every successful load
                        // instead of updating it.
                        topAdapter = new StatListAdapter(scores, names);
                        rvTop.setAdapter(topAdapter);
                    }

                    if (assists != null) {
                        ArrayList<String> aScores = new ArrayList<>();
                        ArrayList<String> aNames = new ArrayList<>();

                        for (int i = 0; i < assists.size(); i++) {
                            AssistItem assist = assists.get(i);
                            aScores.add(assist.getScore());
                            // A null player on any item throws and stops the rest of the
                            // rendering.
                            aNames.add(assist.getPlayer().getName());
                        }

                        assistAdapter = new StatListAdapter(aScores, aNames);
                        rvAssist.setAdapter(assistAdapter);
                    }

                } else {
                    Toast.makeText(rootView.getContext(), R.string.load_point_data_failed, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<StatTotalResponse> call, Throwable t) {
                Toast.makeText(rootView.getContext(), R.string.load_point_data_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public class StatViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        TextView numberView;
        TextView nameView;
        TextView scoreView;

        public StatViewHolder(View itemView) {
            super(itemView);

            container = (LinearLayout) itemView.findViewById(R.id.llContainer);
            numberView = (TextView) itemView.findViewById(R.id.tvNumber);
            nameView = (TextView) itemView.findViewById(R.id.tvName);
            scoreView = (TextView) itemView.findViewById(R.id.tvScore);
        }
    }

    /**
     * Shows parallel lists of scores and names. Both lists must be the same length, because the
     * count comes from scores.
     */
    public class StatListAdapter extends RecyclerView.Adapter<StatViewHolder> {
        private ArrayList<String> scores;
        private ArrayList<String> names;

        public StatListAdapter(ArrayList<String> scores, ArrayList<String> names) {
            this.scores = scores;
            this.names = names;
        }


        @Override
        public StatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.item_club, parent, false);
            return new StatViewHolder(view);
        }

        @Override
        public void onBindViewHolder(StatViewHolder holder, int position) {
            // Rows alternate colours: even positions are grey and odd positions are white.
            if (position % 2 == 0) {
                holder.container.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.grey));
            } else {
                holder.container.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            }
            // The rank is 1-based. Position 0 is shown as "1.".
            holder.numberView.setText((position + 1) + ".");
            holder.nameView.setText(names.get(position));
            holder.scoreView.setText(scores.get(position));
        }

        @Override
        public int getItemCount() {
            return scores.size();
        }
    }
}
