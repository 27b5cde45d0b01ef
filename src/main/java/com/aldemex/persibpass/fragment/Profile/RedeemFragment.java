package com.aldemex.persibpass.fragment.Profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.aldemex.persibpass.listener.DrawerController;
import com.aldemex.persibpass.listener.OnLoadMoreListener;
import com.aldemex.persibpass.activity.SyaratDanKetentuanActivity;
import com.aldemex.persibpass.adapter.RewardAdapter;
import com.aldemex.persibpass.model.point.PointResponse;
import com.aldemex.persibpass.model.reward.RewardItem;
import com.aldemex.persibpass.model.reward.RewardListResponse;
import com.aldemex.persibpass.network.ApiClient;
import com.aldemex.persibpass.fragment.ParentFragmentCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the user's current point total and a paged reward list; the reward list is loaded only
 * after the point request succeeds, because the adapter needs that point value.
 */
public class RedeemFragment extends Fragment {

    private ParentFragmentCallback pageHost;

    private Context context;
    private View rootView;

    private ProgressBar progressBar;
    private LinearLayout errorLayout;
    private TextView errorText;

    private TextView syaratText;
    private TextView currentPointText;
    private ImageView reloadButton;

    private List<RewardItem> rewards;
    private RecyclerView rewardList;
    private RewardAdapter rewardAdapter;
    private LinearLayoutManager layoutManager;

    private SwipeRefreshLayout refreshLayout;

    private NestedScrollView scrollView;

    /**
     * page is the last page requested; loadRewards() resets it to 1 and loadMoreRewards()
     * increments it before each request.
     */
    private int page, pageSize;

    private ApiClient rewardApi;

    // passing the pageHost on creation
    public void setPageHost(ParentFragmentCallback pageHost) {
        this.pageHost = pageHost;
    }


    DrawerController activityListener;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((AppCompatActivity) getActivity()).getSupportActionBar().c();


    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Falls back to the parent fragment as the host, which must then implement
        // ParentFragmentCallback or the cast throws.
        if(pageHost == null){
            pageHost = (ParentFragmentCallback) getParentFragment();
        }

        // either use the saved view or the passed view
        rootView = null;
        // A host may return a view saved from an earlier onDestroyView; in that case none of the
        // setup below runs again and the existing fields and listeners are reused.
        if(pageHost != null){
            rootView = pageHost.getSavedView();
            context = pageHost.getHostContext();
        }
        // The host context takes priority; the fragment's own context is used only when the host
        // gives none.
        if(context == null) context = getContext();

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_redeem, container, false);
            ButterKnife.bind(this, rootView);

            progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar_fixture);
            errorLayout = (LinearLayout) rootView.findViewById(R.id.lError);
            reloadButton = (ImageView) rootView.findViewById(R.id.ivReload);
            errorText = (TextView) rootView.findViewById(R.id.tvError);
            refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh);
            scrollView = (NestedScrollView) rootView.findViewById(R.id.svRedeem);
            currentPointText = (TextView) rootView.findViewById(R.id.tvCurrentPoint);
            rewardList = (RecyclerView) rootView.findViewById(R.id.rvReward);
            errorText = (TextView) rootView.findViewById(R.id.tvError);
            syaratText = (TextView) rootView.findViewById(R.id.tv_syarat_ketentuan);

            layoutManager = new LinearLayoutManager(context);
            rewardList.setLayoutManager(layoutManager);
            rewardList.setItemAnimator(new DefaultItemAnimator());

            rewards = new ArrayList<>();

            rewardApi = new ApiClient(context);

            // The first load starts here; loadCurrentPoint() chains into loadRewards() on success.
            loadCurrentPoint();

            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadCurrentPoint();
                    errorText.setVisibility(View.GONE);
                }
            });

            reloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadCurrentPoint();
                    progressBar.setVisibility(View.VISIBLE);
                    errorLayout.setVisibility(View.GONE);
                }
            });

            syaratText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(RedeemFragment.this.context, SyaratDanKetentuanActivity.class);
                    RedeemFragment.this.context.startActivity(intent);
                }
            });
        }

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The hosting activity must implement DrawerController, or attaching throws
        // ClassCastException.
        activityListener = (DrawerController) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Every refresh builds a new RewardAdapter from the returned point, so the adapter always
     * reflects the latest balance.
     */
    public void loadCurrentPoint(){

        Call<PointResponse> call = rewardApi.getService().getCurrentPoint();
        call.enqueue(new Callback<PointResponse>() {
            @Override
            public void onResponse(Call<PointResponse> call, Response<PointResponse> response) {
                if(response.isSuccessful()){
                    currentPointText.setText(String.valueOf(response.body().getData().getPoint()));

                    rewardAdapter = new RewardAdapter(rewards, rewardList, RedeemFragment.this, context,
                            response.body().getData().getPoint());

                    loadRewards();

                    // set up pagination
                    setupPagination();
                }else{
                    int code = response.code();

                    // Both branches do the same thing: any non-success code stops the spinners and
                    // shows the error layout.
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
            public void onFailure(Call<PointResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);

                refreshLayout.setRefreshing(false);

                errorLayout.setVisibility(View.VISIBLE);
            }
        });

    }

    private void loadRewards(){

        // A fresh load always restarts at page 1 with 10 items per page, so a pull-to-refresh
        // discards earlier pages.
        page = 1;
        pageSize = 10;

        Call<RewardListResponse> call = rewardApi.getService().getRewards(page, pageSize);
        call.enqueue(new Callback<RewardListResponse>() {
            @Override
            public void onResponse(Call<RewardListResponse> call, Response<RewardListResponse> response) {
                if(response.isSuccessful()){
                    progressBar.setVisibility(View.GONE);

                    scrollView.setVisibility(View.VISIBLE);

                    // Clearing and refilling the same list keeps the adapter pointing at the
                    // instance it was built with.
                    rewards.clear();
                    rewards.addAll(response.body().getData());
                    rewardList.setAdapter(rewardAdapter);
                    refreshLayout.setRefreshing(false);

                    rewardAdapter.notifyDataSetChanged();
                }else{
                    int code = response.code();

                    if(code == 500){
                        progressBar.setVisibility(View.GONE);
                        // The adapter is attached even on failure so the list has one, though it
                        // holds no fresh data.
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
            public void onFailure(Call<RewardListResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                rewardList.setAdapter(rewardAdapter);
                errorLayout.setVisibility(View.VISIBLE);
                refreshLayout.setRefreshing(false);
            }
        });

    }

    private void setupPagination(){

        rewardAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // a null item shows the loading row until the next page arrives
                rewards.add(null);
                rewardAdapter.notifyItemInserted(rewards.size() - 1);

                // The next page is fetched 2000 ms after the loading row is shown, from a Handler
                // on the current thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadMoreRewards();
                    }
                }, 2000);
            }
        });
    }

    private void loadMoreRewards() {

        // page advances before the request, so a failed request still skips that page on the next
        // attempt.
        page++;
        pageSize = 10;

        Call<RewardListResponse> call = rewardApi.getService().getRewards(page, pageSize);
        call.enqueue(new Callback<RewardListResponse>() {
            @Override
            public void onResponse(Call<RewardListResponse> call, Response<RewardListResponse> response) {

                if(response.isSuccessful()){

                    if(response.body().getData().size() > 0){

                        // Removes the null loading row added in onLoadMore; this assumes it is
                        // still the last item.
                        rewards.remove(rewards.size() - 1);
                        // After removal, size() is the former index of the loading row, which is
                        // the position to report.
                        rewardAdapter.notifyItemRemoved(rewards.size());

                        rewards.addAll(response.body().getData());
                        rewardAdapter.notifyDataSetChanged();
                        rewardAdapter.setLoaded();
                    }else{
                        rewards.remove(rewards.size() - 1);
                        rewardAdapter.notifyItemRemoved(rewards.size());

                        // marker item for the end of the list
                        RewardItem item = new RewardItem();
                        // This sentinel name marks the last row; setAllLoaded(true) below stops
                        // further load-more calls.
                        item.setName("_END_OF_REWARD_DATA_");
                        rewards.add(item);
                        rewardAdapter.setLoaded();

                        rewardAdapter.setAllLoaded(true);
                        rewardAdapter.notifyDataSetChanged();
                    }
                }else{
                    // On a failed page the null loading row is left in the list and setLoaded() is
                    // not called.
                    Toast.makeText(getContext(), R.string.load_reward_data_failed, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<RewardListResponse> call, Throwable t) {
                Toast.makeText(getContext(), R.string.load_reward_data_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Hands the view back to the host so onCreateView can reuse it instead of inflating again.
        if(pageHost != null){
            pageHost.saveView(rootView);
        }
        super.onDestroyView();
    }

    /**
     * No id is given here; the generated binding attaches this handler to R.id.ic_menu_hamburger.
     */
    @OnClick
    public void onClickMenu(){
        activityListener.openDrawer();
    }
}
