/*
 * Builds a club statistics screen showing five totals, a top-scorer list and a top-assist list,
 * each total over its own background image. onCreateView inflates the layout, binds the views,
 * gives both RecyclerViews vertical layout managers and then starts two asynchronous requests, so
 * either may finish first. loadBackgrounds picks images by key and hands each to loadImage.
 * loadStats writes the totals and turns each ranked list into two parallel string lists wrapped in
 * a StatListAdapter. The nested adapter and view holder draw each ranked row with a 1-based number
 * and alternating row colours.
 */
package com.aldemex.persibpass.fragment.Club;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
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
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.aldemex.persibpass.R;
import com.aldemex.persibpass.content.items.BackgroundItem;
import com.aldemex.persibpass.content.items.BackgroundResponse;
import com.aldemex.persibpass.club.statistic.response.detail.TopAssist;
import com.aldemex.persibpass.club.statistic.response.detail.SummaryResponse;
import com.aldemex.persibpass.club.statistic.response.detail.TopScorer;
import com.aldemex.persibpass.services.api.AldemexApp;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StatFragment extends Fragment {
    /**
     * Root of the inflated layout, kept so the response callbacks can reach a context for their
     * toasts.
     */
    View rootView;

    /**
     * Created in onCreateView before either request is made; both load methods depend on it being
     * set.
     */
    private AldemexApp apiClient;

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

    /**
     * Both adapters are null until loadStats receives a list, and each successful load replaces
     * the adapter with a new one rather than updating it.
     */
    private StatListAdapter topAdapter;
    private StatListAdapter assistAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_stat, container, false);
        // Must follow inflation, because binding fills the annotated view fields that every later
        // step touches.
        ButterKnife.bind(this, rootView);

        apiClient = new AldemexApp(getContext());

        // Layout managers are set before any data arrives, so each list can display as soon as an
        // adapter is attached.
        rvTop.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rvAssist.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // On first creation both adapters are still null, so the lists stay empty until loadStats
        // attaches real ones.
        rvTop.setAdapter(topAdapter);
        rvAssist.setAdapter(assistAdapter);

        // The two requests run concurrently, and neither depends on the other's result.
        loadBackgrounds();
        loadStats();

        return rootView;
    }

    private void loadImage(final ImageView v, String url) {
        // Each background image is cropped to fill, then its corners rounded with radius 32.
        // The order is kept as listed.
        RequestOptions options = new RequestOptions().transforms(
                new CenterCrop(),
                new RoundedCorners(32));

        // Glide ties the load to the fragment's context and applies the crop-then-round options
        // before placing the bitmap into the view.
        Glide.with(getContext()).load(url)
                .apply(options).into(v);
    }

    private void loadBackgrounds() {
        // Fetches an app-wide list of keyed background items, of which only five keys matter to
        // this screen.
        Call<BackgroundResponse> call = apiClient.getApi().getAppGlobal();
        call.enqueue(new Callback<BackgroundResponse>() {
            @Override
            public void onResponse(Call<BackgroundResponse> call, Response<BackgroundResponse> response) {
                if (response.isSuccessful()) {
                    List<BackgroundItem> items = response.body().getItems();

                    // Each item is matched by its key and keys other than the five below are
                    // skipped; if a key appears twice, the later item's load goes into the same
                    // view and is the one that stays.
                    for (int i = 0; i < items.size(); i++) {
                        String key = items.get(i).getKey();
                        switch (key) {
                            case "bg_stats_total_match":
                                loadImage(ivTotalMatchs, items.get(i).getImage());
                                break;
                            case "bg_stats_top_score":
                                loadImage(ivTotalGoals, items.get(i).getImage());
                                break;
                            case "bg_stats_assist":
                                loadImage(ivTotalAssists, items.get(i).getImage());
                                break;
                            case "bg_stats_passes":
                                loadImage(ivTotalPasses, items.get(i).getImage());
                                break;
                            case "bg_stats_save":
                                loadImage(ivTotalSaves, items.get(i).getImage());
                                break;
                        }
                    }
                } else {
                    // A non-success reply here and a network failure in onFailure end in the same
                    // short toast, and the image views keep whatever the layout gives them.
                    Toast.makeText(rootView.getContext(), "Gagal memuat data background...", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BackgroundResponse> call, Throwable t) {
                Toast.makeText(rootView.getContext(), "Gagal memuat data background...", Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void loadStats() {
        // No season is given, so the query carries none and the server answers for its current one.
        Call<SummaryResponse> call = apiClient.getApi().getStatistic(1, null);
        call.enqueue(new Callback<SummaryResponse>() {
            @Override
            public void onResponse(Call<SummaryResponse> call, Response<SummaryResponse> response) {
                // Only a success code reaches the body, and the five totals are written before
                // either list is looked at.
                if (response.isSuccessful()) {
                    // load stat top
                    tvTotalAssist.setText(response.body().getData().getTotalAssist());
                    tvTotalGoals.setText(response.body().getData().getTotalGoal());
                    tvTotalMatch.setText(response.body().getData().getTotalMatch());
                    tvTotalPasses.setText(response.body().getData().getTotalPasses());
                    tvTotalSave.setText(response.body().getData().getTotalSave());

                    // Either list may be null; a null list leaves its RecyclerView with the
                    // adapter it already had, which is empty on a first load.
                    List<TopScorer> tScores = response.body().getData().getTopScores();
                    List<TopAssist> assists = response.body().getData().getTopAssists();

                    // scores and names are filled in step, so index i of one always belongs to
                    // index i of the other, and the adapter relies on this pairing; two scorers
                    // with 7 and 5 goals give scores ["7","5"] and the names in the same order.
                    ArrayList<String> scores = new ArrayList<>();
                    ArrayList<String> names = new ArrayList<>();

                    if (tScores != null) {
                        for (int i = 0; i < tScores.size(); i++) {
                            TopScorer aScore = tScores.get(i);
                            scores.add(aScore.getGoals());
                            names.add(aScore.getPlayer().getCostumeName());
                        }

                        // A fresh adapter is attached on each success instead of notifying the old
                        // one, so the list shows exactly this response's rows.
                        topAdapter = new StatListAdapter(scores, names);
                        rvTop.setAdapter(topAdapter);
                    }

                    // Built the same way as the scorer list, with assist counts in place of goals.
                    if (assists != null) {
                        ArrayList<String> aScores = new ArrayList<>();
                        ArrayList<String> aNames = new ArrayList<>();

                        for (int i = 0; i < assists.size(); i++) {
                            TopAssist assist = assists.get(i);
                            aScores.add(assist.getAssists());
                            aNames.add(assist.getPlayer().getCostumeName());
                        }

                        assistAdapter = new StatListAdapter(aScores, aNames);
                        rvAssist.setAdapter(assistAdapter);
                    }

                } else {
                    // Both failure paths show the same string resource as a toast; the totals and
                    // lists keep their earlier contents.
                    Toast.makeText(rootView.getContext(), R.string.load_point_data_failed, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SummaryResponse> call, Throwable t) {
                Toast.makeText(rootView.getContext(), R.string.load_point_data_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Holds the four row views of one list item so they are looked up once per created row rather
     * than on every bind.
     */
    public class StatViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        TextView numberView;
        TextView nameView;
        TextView scoreView;

        public StatViewHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.llContainer);
            numberView = itemView.findViewById(R.id.tvNumber);
            nameView = itemView.findViewById(R.id.tvName);
            scoreView = itemView.findViewById(R.id.tvScore);
        }
    }

    /**
     * Shows paired score and name strings for one ranked list, keeping the lists it is given
     * rather than copying them.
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
            // The row is inflated without being attached to parent, because RecyclerView attaches
            // it itself.
            View view = inflater.inflate(R.layout.item_club, parent, false);
            return new StatViewHolder(view);
        }

        @Override
        public void onBindViewHolder(StatViewHolder holder, int position) {
            // Even positions get grey and odd ones white, giving striped rows: positions 0, 1 and
            // 2 are grey, white and grey.
            if (position % 2 == 0) {
                holder.container.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.grey));
            } else {
                holder.container.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            }
            // Numbers are 1-based with a trailing dot, so position 0 shows "1." and position 4
            // shows "5.".
            holder.numberView.setText((position + 1) + ".");
            holder.nameView.setText(names.get(position));
            holder.scoreView.setText(scores.get(position));
        }

        @Override
        public int getItemCount() {
            // The row count comes from scores alone, so names must be at least as long; loadStats
            // fills both to equal lengths.
            return scores.size();
        }
    }
}
