/*
 * Shows club statistics for the current season: five totals, a top-scorer list, a top-assist list
 * and a background image for each total tile. onCreate reads the access token from the
 * "session_prefs" shared preferences, then onCreateView binds the views with ButterKnife, builds
 * the API client and starts two independent requests. The background request fills the image tiles
 * on its own. The season request must succeed first, because loadStatistic sends the season it
 * stores. Every response callback catches NullPointerException, so a missing body or field only
 * prints a stack trace and leaves the views as they were.
 */
package com.aldemex.persibpass.club.statistic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.aldemex.persibpass.R;
import com.aldemex.persibpass.club.statistic.response.detail.SummaryResponse;
import com.aldemex.persibpass.club.statistic.response.detail.TopAssist;
import com.aldemex.persibpass.club.statistic.response.detail.TopScorer;
import com.aldemex.persibpass.content.items.BackgroundItem;
import com.aldemex.persibpass.content.items.BackgroundResponse;
import com.aldemex.persibpass.news.schedules.model.ScheduleResponse;
import com.aldemex.persibpass.services.api.AldemexApp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class StatFragment extends Fragment {

    @BindView(R.id.rv_top)
    RecyclerView rvTop;

    @BindView(R.id.rv_assist)
    RecyclerView rvAssist;

    @BindView(R.id.tv_total_match)
    TextView tvTotalMatch;
    @BindView(R.id.tv_total_goals)
    TextView tvTotalGoals;
    @BindView(R.id.tv_total_assist)
    TextView tvTotalAssist;
    @BindView(R.id.tv_total_passes)
    TextView tvTotalPasses;
    @BindView(R.id.tv_total_save)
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
     * Stays null until loadStatistic gets a response, and the same holds for assistAdapter below,
     * so both lists start with no adapter and are only filled when new adapters replace them.
     */
    private RankAdapter topAdapter;

    private RankAdapter assistAdapter;
    /**
     * Kept so the asynchronous callbacks can take a Context for their toasts after onCreateView
     * has returned.
     */
    View rootView;
    private SharedPreferences prefs;
    private AldemexApp apiClient;
    private String accessToken;
    /**
     * Written only by loadSeason's success callback and read by loadStatistic, which that callback
     * calls after the value is set.
     */
    private String season;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = getContext().getSharedPreferences("session_prefs",
                Context.MODE_PRIVATE);
        // The field is still null at this point, so a missing "access_token" key leaves the token
        // null.
        accessToken = prefs.getString("access_token", accessToken);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_stat, container, false);
        ButterKnife.bind(this, rootView);

        // Must be created before loadBackground and loadSeason run, because both call getApi on
        // it.
        apiClient = new AldemexApp(getContext());

        rvTop.setLayoutManager(new LinearLayoutManager(getActivity(),
                RecyclerView.VERTICAL,
                false));

        rvAssist.setLayoutManager(new LinearLayoutManager(getActivity(),
                RecyclerView.VERTICAL,
                false));
        // Both adapters are still null here; the RecyclerViews get real adapters only once
        // loadStatistic has data.
        rvTop.setAdapter(topAdapter);
        rvAssist.setAdapter(assistAdapter);

        // Both requests are enqueued asynchronously, so their callbacks can finish in either
        // order.
        loadBackground();

        loadSeason();
        return rootView;
    }

    /**
     * Glide crops the picture to the view's centre, rounds the corners and loads it asynchronously
     * into the given view. A NullPointerException raised while starting the load is printed and
     * leaves the image unchanged.
     */
    private void loadImage(ImageView image, String url) {
        try {
            RequestOptions requestOptions = new RequestOptions();
            // Crops to the view's centre first, then rounds the corners with a 32 px radius.
            requestOptions = requestOptions.transform(new CenterCrop(), new RoundedCorners(32));

            Glide.with
                    (getContext())
                    .load(url)
                    .apply(requestOptions)
                    .into(image);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loops over every background item and sends each of the five known keys to its tile. Any
     * other key is ignored. A repeated key starts another Glide load into the same view, and that
     * load replaces the earlier request.
     */
    private void loadBackground(){
        apiClient.getApi().getAppGlobal().enqueue(
                new Callback<BackgroundResponse>() {
                    @Override
                    public void onResponse(Call<BackgroundResponse> call,
                                  Response<BackgroundResponse> response) {
                        try {
                            if (response.isSuccessful()) {
                                List<BackgroundItem> backgrounds;
                                backgrounds = response.body().getItems();

                                // A switch on a null key throws NullPointerException. The catch
                                // below handles it, and the remaining items are then skipped.
                                for (int i = 0; i < backgrounds.size(); i++) {
                                    switch (backgrounds.get(i).getKey()) {
                                        case "bg_stats_total_match":
                                            loadImage(ivTotalMatchs, backgrounds.get(i).getImage());
                                            break;
                                        case "bg_stats_top_score":
                                            loadImage(ivTotalGoals, backgrounds.get(i).getImage());
                                            break;
                                        case "bg_stats_assist":
                                            loadImage(ivTotalAssists, backgrounds.get(i).getImage());
                                            break;
                                        case "bg_stats_passes":
                                            loadImage(ivTotalPasses, backgrounds.get(i).getImage());
                                            break;
                                        case "bg_stats_save":
                                            loadImage(ivTotalSaves, backgrounds.get(i).getImage());
                                            break;
                                    }
                                }

                            } else {
                                // Reached for non-2xx responses. A success with a null body throws
                                // instead and is caught below.
                                Toast.makeText(rootView.getContext(), "Gagal memuat data background...",
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<BackgroundResponse> call, Throwable t) {
                        Toast.makeText(rootView.getContext(), "Gagal memuat data background...",
                                Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }

    /**
     * Resolves the season name and, only on success, chains into loadStatistic. If it fails, no
     * statistics request is made at all.
     */
    private void loadSeason(){
        apiClient.getApi().getCurrentSeason(accessToken).enqueue(new Callback<ScheduleResponse>() {
            @Override
            public void onResponse(Call<ScheduleResponse> call, Response<ScheduleResponse> response) {
                try {
                    // isSuccessful accepts any 2xx code, but the extra check narrows it to exactly
                    // 200, so a 204 reply shows the failure toast.
                    if (response.isSuccessful() && response.code() == 200) {

                        // Falls back to the current year when the server gives no season
                        season = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
                        // A null or empty name keeps the year fallback, and a non-empty name
                        // replaces it. A null body or data object throws here, so loadStatistic is
                        // never called.
                        if(response.body().getData().getName() != null && !response.body().getData().getName().isEmpty()){
                            season = response.body().getData().getName();
                        }
                        Log.i("seasonCheck", season);
                        // This is the only call to loadStatistic, so statistics always wait for a
                        // season value.
                        loadStatistic();

                    } else {
                        Toast.makeText(rootView.getContext(), R.string.load_point_data_failed, Toast.LENGTH_SHORT).show();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ScheduleResponse> call, Throwable t) {
                Toast.makeText(rootView.getContext(), R.string.load_point_data_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void loadStatistic(){
        apiClient.getApi().getStatistic(1, season)
                .enqueue(new Callback<SummaryResponse>() {
                    @Override
                    public void onResponse(Call<SummaryResponse> call,
                                  Response<SummaryResponse> response) {
                        try {
                            if (response.isSuccessful()) {
                                // A null body or data object throws on the first of these lines
                                // and is caught, leaving every total and both lists unchanged.
                                tvTotalAssist.setText(response.body().getData().getTotalAssist());
                                tvTotalGoals.setText(response.body().getData().getTotalGoal());
                                tvTotalMatch.setText(response.body().getData().getTotalMatch());
                                tvTotalPasses.setText(response.body().getData().getTotalPasses());
                                tvTotalSave.setText(response.body().getData().getTotalSave());
                                // Each list is handled only when present, so an absent list leaves
                                // its RecyclerView as it was.
                                List<TopScorer> topScorers = response.body().getData().getTopScores();
                                List<TopAssist> topAssists = response.body().getData().getTopAssists();
                                // scores and names are filled in step, so index i in both refers
                                // to the same player, and RankAdapter reads them by the same
                                // position.
                                ArrayList<String> scores = new ArrayList<>();
                                ArrayList<String> names = new ArrayList<>();
                                if(topScorers != null){
                                    for (int i = 0; i < topScorers.size(); i++){
                                        TopScorer top = topScorers.get(i);
                                        scores.add(top.getGoals());
                                        // A null player throws here and stops the remaining work.
                                        // rvTop then keeps its previous adapter, and the assist
                                        // list is not built.
                                        names.add(top.getPlayer().getCostumeName()
);
                                    }
                                    // A new adapter replaces the old one on each response rather
                                    // than updating it in place.
                                    topAdapter = new RankAdapter(scores, names);
                                    rvTop.setAdapter(topAdapter);
                                }
                                if(topAssists !=null){
                                    ArrayList<String> scoresAssist = new ArrayList<>();
                                    ArrayList<String> namesAssist = new ArrayList<>();
                                    for(int i = 0; i < topAssists.size(); i++){
                                        TopAssist top = topAssists.get(i);
                                        scoresAssist.add(top.getAssists());
                                        namesAssist.add(top.getPlayer().getCostumeName()
);
                                    }
                                    assistAdapter = new RankAdapter(scoresAssist, namesAssist);
                                    rvAssist.setAdapter(assistAdapter);
                                }
                            } else {
                                Toast.makeText(rootView.getContext(), R.string.load_point_data_failed, Toast.LENGTH_SHORT).show();
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<SummaryResponse> call, Throwable t) {
                        Toast.makeText(rootView.getContext(), R.string.load_point_data_failed, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Caches the four views of one item_club row, so onBindViewHolder does not look them up again
     * for each row.
     */
    class RankViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        TextView numberView;
        TextView nameView;
        TextView scoreView;

        RankViewHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.llContainer);
            numberView = itemView.findViewById(R.id.tvNumber);
            nameView = itemView.findViewById(R.id.tvName);
            scoreView = itemView.findViewById(R.id.tv_score);
        }
    }

    /**
     * Shows one ranked row per index of two parallel lists. The row count comes from scores, so
     * names must be at least as long.
     */
    public class RankAdapter extends RecyclerView.Adapter<RankViewHolder> {

        private ArrayList<String> scores;
        private ArrayList<String> names;

        RankAdapter(ArrayList<String> scores, ArrayList<String> names) {
            this.scores = scores;
            this.names = names;
        }

        @Override
        public RankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View mView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_club, parent, false);

            return new RankViewHolder(mView);
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void onBindViewHolder(RankViewHolder holder, final int position) {
            // Alternate row colours
            if (position % 2 == 0) {
                holder.container.setBackgroundColor(
                        ContextCompat.getColor(getActivity(), R.color.grey));
            } else {
                holder.container.setBackgroundColor(
                        ContextCompat.getColor(getActivity(), R.color.white));
            }

            // The rank is the zero-based position plus one, so position 0 shows "1." and position
            // 4 shows "5.".
            holder.numberView.setText((position + 1) + ".");
            holder.nameView.setText(names.get(position));
            holder.scoreView.setText(scores.get(position));
        }

        @Override
        public int getItemCount() {
            // Only scores sets the count. A names list shorter than scores makes names.get fail
            // for the extra rows.
            return scores.size();
        }
    }
}
