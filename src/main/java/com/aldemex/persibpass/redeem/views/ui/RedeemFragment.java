/*
 * Shows the user's point balance and a paged reward list, reloading both on swipe, on the reload
 * icon and after a successful claim. loadPoints fetches the balance first; on success it builds a
 * new RewardAdapter with that balance, reloads page 1 and attaches the load-more listener.
 * Scrolling to the end calls startLoadMore, which appends a loading row and a second later fetches
 * the next page; an empty page swaps the loading row for an end marker and stops paging. The
 * rewards list is shared with the adapter, and currentPage is the only record of which page comes
 * next. The root view is handed to the parent ProfileTabsFragment on destroy and taken back on the
 * next onCreateView, so the setup runs only when no cached view exists.
 */
package com.aldemex.persibpass.redeem.views.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aldemex.persibpass.R;
import com.aldemex.persibpass.account.views.ProfileTabsFragment;
import com.aldemex.persibpass.games.quiz.points.PointsResponse;
import com.aldemex.persibpass.helper.listener.NavigationListener;
import com.aldemex.persibpass.redeem.model.Reward;
import com.aldemex.persibpass.redeem.model.RewardResponse;
import com.aldemex.persibpass.redeem.views.adapter.RewardAdapter;
import com.aldemex.persibpass.services.api.AldemexApp;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RedeemFragment extends Fragment {
    private NavigationListener navigationListener;

    /**
     * Owns the cached root view; taken from getParentFragment when not set through the setter.
     */
    private ProfileTabsFragment profileTabsFragment;
    private Context context;
    /**
     * Either the cached view from the parent or a newly inflated one.
     */
    private View rootView = null;

    private ProgressBar progressBar;

    private LinearLayout errorLayout;

    private TextView errorText;

    private SwipeRefreshLayout swipeRefresh;

    private NestedScrollView scrollView;

    private TextView pointsText;

    private RecyclerView recyclerView;

    /**
     * Created once with the first inflated view and then cleared and refilled, never replaced, so
     * every adapter sees the same list.
     */
    private List<Reward> rewards;
    private AldemexApp aldemexApp;
    private RewardAdapter rewardAdapter;

    /**
     * Page numbers start at 1; loadRewards resets to page 1 and loadMoreRewards adds 1 before each
     * request.
     */
    private int pageSize;
    private int currentPage;

    public void setProfileTabsFragment(ProfileTabsFragment profileTabsFragment) {
        this.profileTabsFragment = profileTabsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (profileTabsFragment == null) profileTabsFragment = (ProfileTabsFragment) getParentFragment();
        // With a cached view the setup block below is skipped: fields keep their earlier values
        // and nothing is reloaded.
        if(profileTabsFragment != null) rootView = profileTabsFragment.getSectionViewD();
        if(context == null) context = getContext();

        if (rootView == null){
            rootView = inflater.inflate(R.layout.fragment_redeem, container, false);
            // Binds the menu click to onClickMenu through RedeemFragment_ViewBinding.
            ButterKnife.bind(this, rootView);
            progressBar = rootView.findViewById(R.id.progress_bar_fixture);
            errorLayout = rootView.findViewById(R.id.lError);
            ImageView reload = rootView.findViewById(R.id.ivReload);
            errorText = rootView.findViewById(R.id.tvError);
            swipeRefresh = rootView.findViewById(R.id.refresh);
            scrollView = rootView.findViewById(R.id.svRedeem);
            pointsText = rootView.findViewById(R.id.tvCurrentPoint);
            recyclerView = rootView.findViewById(R.id.rvReward);
            TextView tnc = rootView.findViewById(R.id.tv_syarat_ketentuan);

            // Set here before any adapter exists, because the RewardAdapter constructor casts the
            // layout manager to LinearLayoutManager.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
            rewards = new ArrayList<>();

            aldemexApp = new AldemexApp(context);

            // Starts the chain: points, then a new adapter, then page 1 of rewards.
            loadPoints();
            swipeRefresh.setOnRefreshListener(this::onRefresh);
            reload.setOnClickListener(this::onReloadClick);
            tnc.setOnClickListener(this::openTnC);

        }

        return rootView;
    }

    /**
     * The swipe spinner stops in the callbacks of loadPoints or loadRewards, not here.
     */
    private void onRefresh() {
        loadPoints();
        errorLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the full-screen progress bar as well, since the error view it replaces was the only
     * thing visible.
     */
    private void onReloadClick(View view) {
        loadPoints();
        progressBar.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }

    private void openTnC(View view) {
        Intent intent = new Intent(context, TnCActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement NavigationListener or this cast throws
        // ClassCastException.
        navigationListener = (NavigationListener)context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Public so RewardAdapter can call it after a claim to refresh both the balance and the list.
     */
    public void loadPoints() {
        Call<PointsResponse> pointsCall = aldemexApp.getApi().getMyPoints();
        pointsCall.enqueue(new Callback<PointsResponse>() {
            @Override
            public void onResponse(Call<PointsResponse> call, Response<PointsResponse> response) {
                try{
                    if(response.isSuccessful()){
                        pointsText.setText(String.valueOf(response.body().getData().getTotal()));
                        // The earlier adapter's scroll listener goes, or it would ask for pages too.
                        recyclerView.clearOnScrollListeners();
                        rewardAdapter = new RewardAdapter(rewards, recyclerView, RedeemFragment.this, context, response.body().getData().getTotal());
                        // Page 1 is fetched only after the points arrive, so the list always goes
                        // to an adapter holding the current balance.
                        loadRewards();
                        setupLoadMore();

                    } else if (response.code()==500){
                        progressBar.setVisibility(View.GONE);
                        swipeRefresh.setRefreshing(false);
                        errorLayout.setVisibility(View.VISIBLE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        swipeRefresh.setRefreshing(false);
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                }catch (NullPointerException e){
                        e.printStackTrace();
                        Toast.makeText(context, "Terjadi kesalahan..", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<PointsResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
                errorLayout.setVisibility(View.VISIBLE);

            }
        });
    }

    /**
     * Always restarts from page 1 with 10 items, replacing whatever pages were loaded.
     */
    private void loadRewards() {
        currentPage = 1;
        pageSize = 10;
        Call<RewardResponse> rewardsCall = aldemexApp.getApi().getRewards(currentPage, pageSize);
        rewardsCall.enqueue(new Callback<RewardResponse>() {
            @Override
            public void onResponse(Call<RewardResponse> call, Response<RewardResponse> response) {
                try {
                    if (response.isSuccessful()) {
                        progressBar.setVisibility(View.GONE);
                        scrollView.setVisibility(View.VISIBLE);
                        // Clear then addAll on the same list keeps the adapter's reference valid;
                        // the data set notify below makes it rebind.
                        rewards.clear();
                        rewards.addAll(response.body().getData());
                        // Attaching the adapter only now means the scroll listener can fire only
                        // after page 1 is in place.
                        recyclerView.setAdapter(rewardAdapter);
                        swipeRefresh.setRefreshing(false);
                        rewardAdapter.notifyDataSetChanged();
                    } else if (response.code() == 500) {
                        progressBar.setVisibility(View.GONE);
                        // The adapter is attached on errors too, with whatever the list still
                        // holds.
                        recyclerView.setAdapter(rewardAdapter);
                        errorLayout.setVisibility(View.VISIBLE);
                        swipeRefresh.setRefreshing(false);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        recyclerView.setAdapter(rewardAdapter);
                        errorLayout.setVisibility(View.VISIBLE);
                        swipeRefresh.setRefreshing(false);
                    }
                }catch (NullPointerException e){
                    e.printStackTrace();
                    Toast.makeText(context, "Terjadi kesalahan...", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<RewardResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                recyclerView.setAdapter(rewardAdapter);
                errorLayout.setVisibility(View.VISIBLE);
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * Wires the adapter's load-more trigger to startLoadMore; must follow building the adapter,
     * since each load of points builds a new one.
     */
    private void setupLoadMore() {
        rewardAdapter.setOnLoadMoreListener(this::startLoadMore);
    }

    /**
     * Runs from the adapter's scroll listener, which has already set isLoading, so it is not
     * called again until the page is handled.
     */
    private void startLoadMore() {
        // a null item shows the loading row at the end of the list
        rewards.add(null);
        rewardAdapter.notifyDataSetChanged();

        Handler handler = new Handler();
        // Fetches the page after a 1000 ms delay on the main thread's looper.
        handler.postDelayed(this::loadMoreRewards, 1000);
    }

    private void loadMoreRewards() {
        // Page advances before the request; on failure it goes back, the loading row is dropped and
        // isLoading is cleared, so the page is asked for again on the next scroll.
        currentPage = currentPage + 1;
        pageSize = 10;

        Call<RewardResponse> rewardsCall = aldemexApp.getApi().getRewards(currentPage, pageSize);
            rewardsCall.enqueue(new Callback<RewardResponse>() {
                @Override
                public void onResponse(Call<RewardResponse> call, Response<RewardResponse> response) {
                    if (response.isSuccessful()) {
                        // Example: 10 rewards plus the loading row make 11 entries; removing the
                        // last leaves 10, so notifyItemRemoved(10) names the removed row's old
                        // index before the new page is appended.
                        if(response.body().getData().size() > 0) {
                            rewards.remove(rewards.size() - 1);
                            rewardAdapter.notifyItemRemoved(rewards.size());

                            rewards.addAll(response.body().getData());
                            rewardAdapter.notifyDataSetChanged();
                            rewardAdapter.onLoadMoreFinished();
                        }
                        else {
                            rewards.remove(rewards.size() - 1);
                            rewardAdapter.notifyItemRemoved(rewards.size());

                            // An empty page means no more data: the marker row takes the loading
                            // row's place and end-of-data stops further requests.
                            Reward item = new Reward();
                            item.setName("_END_OF_REWARD_DATA_");
                            rewards.add(item);
                            rewardAdapter.onLoadMoreFinished();
                            rewardAdapter.setEndOfData(true);
                            rewardAdapter.notifyDataSetChanged();
                        }

                    } else {
                        // An error reply steps the page back so the same page is asked for again
                        // next time.
                        currentPage = currentPage - 1;
                        rewards.remove(rewards.size() - 1);
                        rewardAdapter.notifyItemRemoved(rewards.size());
                        rewardAdapter.onLoadMoreFinished();
                        Toast.makeText(context, R.string.load_reward_data_failed, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<RewardResponse> call, Throwable t) {
                    currentPage = currentPage - 1;
                    rewards.remove(rewards.size() - 1);
                    rewardAdapter.notifyItemRemoved(rewards.size());
                    rewardAdapter.onLoadMoreFinished();
                    Toast.makeText(context, R.string.load_reward_data_failed, Toast.LENGTH_SHORT).show();
                }
            });

    }

    @Override
    public void onDestroyView() {
        // Hands the view to the parent so the next onCreateView reuses it instead of inflating and
        // reloading.
        if(profileTabsFragment != null) profileTabsFragment.setSectionViewD(rootView);
        super.onDestroyView();
    }

    /**
     * Opens the navigation drawer through the host activity.
     */
    @OnClick(R.id.ic_menu_hamburger)
    public void onClickMenu() {
        navigationListener.openDrawer();
    }

}
