/*
 * Shows the user's current point total and a paged list of redeemable rewards. On view creation it
 * either reuses a view kept by the host ProfileTabsFragment or inflates and wires a new one.
 * loadCurrentPoint fetches the total and builds the RewardAdapter with it, and only then loads the
 * first page of rewards and sets up load-more. When the adapter asks for more, a null loading row
 * is added and, after two seconds, loadMoreRewards fetches the next page, appending either its
 * items or an end marker. Swipe-to-refresh and the reload button restart from the point request,
 * and onDestroyView hands the view back to the host for reuse.
 */
package com.aldemex.persibpass.fragment.Profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.aldemex.persibpass.R;
import com.aldemex.persibpass.helper.listener.NavigationListener;
import com.aldemex.persibpass.helper.listener.LoadMoreListener;
import com.aldemex.persibpass.redeem.views.ui.TnCActivity;
import com.aldemex.persibpass.redeem.views.adapter.RewardAdapter;
import com.aldemex.persibpass.games.quiz.points.PointsResponse;
import com.aldemex.persibpass.redeem.model.Reward;
import com.aldemex.persibpass.redeem.model.RewardResponse;
import com.aldemex.persibpass.services.api.AldemexApp;
import com.aldemex.persibpass.account.views.ProfileTabsFragment;

import java.util.ArrayList;
import java.util.List;

public class RedeemFragment extends Fragment {

    /**
     * Host tab fragment that keeps this page's view across view recreations via getSectionViewD
     * and setSectionViewD, and supplies its context. It is given by setPageHost or taken from the
     * parent fragment.
     */
    private ProfileTabsFragment pageHost;

    /**
     * Used for the layout manager, the API client, toasts and starting the terms activity. It
     * comes from the host when there is one, otherwise from getContext().
     */
    private Context context;
    private View rootView;

    private ProgressBar progressBar;
    private LinearLayout errorLayout;
    private TextView errorText;

    private TextView syaratText;
    private TextView currentPointText;
    private ImageView reloadButton;

    /**
     * Backing list shared with rewardAdapter. Besides Reward items it may hold a trailing null
     * loading row or a single end-marker Reward.
     */
    private List<Reward> rewards;
    private RecyclerView rewardList;
    private RewardAdapter rewardAdapter;
    private LinearLayoutManager layoutManager;

    private SwipeRefreshLayout refreshLayout;

    private NestedScrollView scrollView;

    /**
     * page is the number of the last page requested and is reset to 1 by loadRewards. pageSize is
     * always set to 10.
     */
    private int page, pageSize;

    /**
     * Built in onCreateView only when a new view is inflated.
     */
    private AldemexApp rewardApi;

    // passing the pageHost on creation
    public void setPageHost(ProfileTabsFragment pageHost) {
        this.pageHost = pageHost;
    }


    NavigationListener activityListener;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The cast on the next statement throws ClassCastException if the host activity is not an
        // AppCompatActivity.
        super.onCreate(savedInstanceState);

        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();


    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Falls back to the parent fragment as the host, which must then
        // be a ProfileTabsFragment or the cast throws.
        if(pageHost == null){
            pageHost = (ProfileTabsFragment) getParentFragment();
        }

        // either use the saved view or the passed view
        rootView = null;
        if(pageHost != null){
            // A view kept from an earlier onCreateView is returned as is, skipping inflation,
            // binding and all listener setup below.
            rootView = pageHost.getSectionViewD();
            context = pageHost.getHostContext();
        }
        if(context == null) context = getContext();

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_redeem, container, false);
            // ButterKnife.bind connects ic_menu_hamburger to onClickMenu. The other views are
            // looked up by hand below.
            ButterKnife.bind(this, rootView);

            progressBar = rootView.findViewById(R.id.progress_bar_fixture);
            errorLayout = rootView.findViewById(R.id.lError);
            reloadButton = rootView.findViewById(R.id.ivReload);
            errorText = rootView.findViewById(R.id.tvError);
            refreshLayout = rootView.findViewById(R.id.refresh);
            scrollView = rootView.findViewById(R.id.svRedeem);
            currentPointText = rootView.findViewById(R.id.tvCurrentPoint);
            rewardList = rootView.findViewById(R.id.rvReward);
            syaratText = rootView.findViewById(R.id.tv_syarat_ketentuan);

            layoutManager = new LinearLayoutManager(context);
            rewardList.setLayoutManager(layoutManager);
            rewardList.setItemAnimator(new DefaultItemAnimator());

            rewards = new ArrayList<>();

            rewardApi = new AldemexApp(context);

            // The first load starts right away. progressBar keeps the visibility the layout gives
            // it until a callback hides it.
            loadCurrentPoint();

            // A pull to refresh reruns the whole chain from the point total, which rebuilds the
            // adapter and starts again from page 1.
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadCurrentPoint();
                    errorLayout.setVisibility(View.GONE);
                }
            });

            reloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadCurrentPoint();
                    // Unlike a pull to refresh, the reload button shows the progress bar, since no
                    // refresh spinner is running.
                    progressBar.setVisibility(View.VISIBLE);
                    errorLayout.setVisibility(View.GONE);
                }
            });

            syaratText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, TnCActivity.class);
                    context.startActivity(intent);
                }
            });
        }

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The hosting activity must implement NavigationListener, or attaching throws
        // ClassCastException.
        activityListener = (NavigationListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void loadCurrentPoint(){

        // The request runs asynchronously, and its result arrives in one of the two callbacks
        // below.
        Call<PointsResponse> call = rewardApi.getApi().getMyPoints();
        call.enqueue(new Callback<PointsResponse>() {
            @Override
            public void onResponse(Call<PointsResponse> call, Response<PointsResponse> response) {
                if(response.isSuccessful()){
                    currentPointText.setText(String.valueOf(response.body().getData().getTotal()));

                    // The adapter's own fragment type is the current RedeemFragment; none is given
                    // here, so a claim does not reload this page's points.
                    rewardAdapter = new RewardAdapter(rewards, rewardList, null, context,
                            response.body().getData().getTotal());

                    // Rewards are requested only after a successful point request, because the
                    // adapter they use is built from the total.
                    loadRewards();

                    // set up pagination
                    setupPagination();
                }else{
                    int code = response.code();

                    // Both branches, for 500 and for any other code, hide the progress bar, stop
                    // the refresh spinner and show the error layout. The rewards are not
                    // requested.
                    if(code == 500){
                        progressBar.setVisibility(View.GONE);
                        refreshLayout.setRefreshing(false);

                        errorLayout.setVisibility(View.VISIBLE);
                    }else{
                        progressBar.setVisibility(View.GONE);
                        refreshLayout.setRefreshing(false);

                        errorLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<PointsResponse> call, Throwable t) {
                // A network failure ends the same way as an error code.
                progressBar.setVisibility(View.GONE);

                refreshLayout.setRefreshing(false);

                errorLayout.setVisibility(View.VISIBLE);
            }
        });

    }

    private void loadRewards(){

        // Each call restarts at page 1, so a refresh replaces the list instead of adding to it.
        page = 1;
        pageSize = 10;

        Call<RewardResponse> call = rewardApi.getApi().getRewards(page, pageSize);
        call.enqueue(new Callback<RewardResponse>() {
            @Override
            public void onResponse(Call<RewardResponse> call, Response<RewardResponse> response) {
                if(response.isSuccessful()){
                    progressBar.setVisibility(View.GONE);

                    scrollView.setVisibility(View.VISIBLE);

                    // Clearing and refilling the same list object keeps it the list the adapter
                    // was built with.
                    rewards.clear();
                    rewards.addAll(response.body().getData());
                    // The adapter is attached here rather than where it is built, so the list
                    // switches to the new adapter only once its data has arrived.
                    rewardList.setAdapter(rewardAdapter);
                    refreshLayout.setRefreshing(false);

                    rewardAdapter.notifyDataSetChanged();
                }else{
                    int code = response.code();

                    if(code == 500){
                        progressBar.setVisibility(View.GONE);
                        // On error the new adapter is still attached and shows whatever rewards
                        // currently holds.
                        rewardList.setAdapter(rewardAdapter);
                        errorLayout.setVisibility(View.VISIBLE);
                        refreshLayout.setRefreshing(false);
                    }else{
                        progressBar.setVisibility(View.GONE);
                        rewardList.setAdapter(rewardAdapter);

                        errorLayout.setVisibility(View.VISIBLE);
                        refreshLayout.setRefreshing(false);
                    }
                }
            }

            @Override
            public void onFailure(Call<RewardResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                rewardList.setAdapter(rewardAdapter);
                errorLayout.setVisibility(View.VISIBLE);
                refreshLayout.setRefreshing(false);
            }
        });

    }

    private void setupPagination(){

        // The listener goes on the adapter built in loadCurrentPoint. Each refresh builds a new
        // adapter and sets the listener again.
        rewardAdapter.setOnLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // a null item shows the loading row until the next page arrives
                rewards.add(null);
                rewardAdapter.notifyItemInserted(rewards.size() - 1);

                // new Handler() is bound to the calling thread's Looper. The 2000 ms delay keeps
                // the loading row visible before the request is sent.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadMoreRewards();
                    }
                }, 2000);
            }
        });
    }

    /**
     * Example: after the first load page is 1, so the first load-more asks for page 2 with 10
     * items, the next for page 3, and so on.
     */
    private void loadMoreRewards() {

        // page advances before the request; a failed request steps it back, so the next attempt
        // asks for the same page.
        page++;
        pageSize = 10;

        Call<RewardResponse> call = rewardApi.getApi().getRewards(page, pageSize);
        call.enqueue(new Callback<RewardResponse>() {
            @Override
            public void onResponse(Call<RewardResponse> call, Response<RewardResponse> response) {

                if(response.isSuccessful()){

                    // A non-empty page is appended to the list. An empty page means there are no
                    // more rewards.
                    if(response.body().getData().size() > 0){

                        // The last item is the null loading row added by onLoadMore. After
                        // removing it, size() equals its old index, which is why that value is
                        // passed to notifyItemRemoved. For example, with 10 rewards plus the row,
                        // the size drops from 11 to 10 and position 10 is reported removed.
                        rewards.remove(rewards.size() - 1);
                        rewardAdapter.notifyItemRemoved(rewards.size());

                        rewards.addAll(response.body().getData());
                        rewardAdapter.notifyDataSetChanged();
                        // onLoadMoreFinished lets the adapter request a further page later.
                        rewardAdapter.onLoadMoreFinished();
                    }else{
                        rewards.remove(rewards.size() - 1);
                        rewardAdapter.notifyItemRemoved(rewards.size());

                        // marker item for the end of the list
                        Reward item = new Reward();
                        // This sentinel name marks the last row; setEndOfData(true) below stops
                        // further load-more calls.
                        item.setName("_END_OF_REWARD_DATA_");
                        rewards.add(item);
                        rewardAdapter.onLoadMoreFinished();

                        rewardAdapter.setEndOfData(true);
                        rewardAdapter.notifyDataSetChanged();
                    }
                }else{
                    // A non-2xx response is handled like a network failure. The Throwable passed
                    // is null, and onFailure never reads it.
                    onFailure(call, null);
                }

            }

            @Override
            public void onFailure(Call<RewardResponse> call, Throwable t) {
                // A failed page takes the loading row away and lets the list ask for it again.
                page--;
                // remove(null) deletes the first null in the list and reports whether one was
                // there, so no notification is sent when no loading row remains. The position
                // size() matches the row only when it was the last item.
                if (rewards.remove(null)) rewardAdapter.notifyItemRemoved(rewards.size());
                rewardAdapter.onLoadMoreFinished();
                // context stays set after the fragment is detached, unlike getContext().
                Toast.makeText(context, R.string.load_reward_data_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDestroyView() {
        if(pageHost != null){
            // Handing the view to the host lets the next onCreateView reuse it, with its loaded
            // rewards, instead of inflating again.
            pageHost.setSectionViewD(rootView);
        }
        super.onDestroyView();
    }

    /**
     * Bound by RedeemFragment_ViewBinding. activityListener is set in onAttach.
     */
    @OnClick(R.id.ic_menu_hamburger)
    public void onClickMenu(){
        activityListener.openDrawer();
    }
}
