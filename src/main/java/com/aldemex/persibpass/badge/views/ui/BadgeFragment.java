/*
 * Lists the user's badges, loaded ten at a time from the AldemexApp API and shown through
 * BadgeAdapter. onCreateView either reuses a view kept by the parent ProfileTabsFragment or builds
 * a new one, wires the list, refresh and reload controls, and requests the first page.
 * loadFirstPage replaces the shared badge list. Scrolling to the bottom makes the adapter call
 * onLoadMore, which adds a null loading row and, two seconds later, runs loadNextPage. The page
 * counter and the adapter's loading and end flags must stay in step: every next-page outcome
 * removes the placeholder and calls resetLoading.
 */
package com.aldemex.persibpass.badge.views.ui;

import android.content.Context;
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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.OnClick;

import com.aldemex.persibpass.R;
import com.aldemex.persibpass.account.views.ProfileTabsFragment;
import com.aldemex.persibpass.badge.model.Badge;
import com.aldemex.persibpass.badge.model.BadgeListResponse;
import com.aldemex.persibpass.badge.views.adapter.BadgeAdapter;
import com.aldemex.persibpass.helper.listener.LoadMoreListener;
import com.aldemex.persibpass.helper.listener.NavigationListener;
import com.aldemex.persibpass.services.api.AldemexApp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class BadgeFragment extends Fragment {
    private ProgressBar progressBar;
    private View rootView;
    private TextView errorText;
    private LinearLayout errorLayout;
    private LinearLayoutManager layoutManager;
    private BadgeAdapter adapter;
    NavigationListener navigationHost;
    /**
     * The adapter holds this same list object, so every change here must be followed by an adapter
     * notify call.
     */
    private List<Badge> badges;
    private ImageView reloadButton;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private ImageView menuButton;
    /**
     * Late network callbacks check this and show a toast only while the fragment has a Context.
     */
    private boolean attached = false;
    private AldemexApp badgeService;
    /**
     * Page number of the last request and its page size; loadFirstPage resets page to 1.
     */
    int page, perPage;

    /**
     * Parent tabs fragment that keeps this screen's root view after the view is destroyed.
     */
    private ProfileTabsFragment accountFragment;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement NavigationListener, or this cast throws
        // ClassCastException.
        this.navigationHost = (NavigationListener) context;
        this.attached = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        this.attached = false;
    }

    public void setAccountFragment(ProfileTabsFragment accountFragment) {
        this.accountFragment = accountFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the host activity's action bar when it has one.
        AppCompatActivity app = ((AppCompatActivity) getActivity());
        ActionBar actionBar = app.getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to the parent fragment when setAccountFragment was not called; the cast needs
        // that parent to be a ProfileTabsFragment.
        if (accountFragment == null) {
            accountFragment = (ProfileTabsFragment) getParentFragment();
        }
        // Reuse the view kept by the parent fragment, if any
        rootView = null;
        if (accountFragment != null) {
            // Returns the view this fragment saved in onDestroyView.
            rootView = accountFragment.getSectionViewB();
        }
        // A reused view skips this block, so no listeners are added again and no page is
        // requested.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_badge, container, false);
            progressBar = rootView.findViewById(R.id.progress_bar_fixture);
            errorLayout = rootView.findViewById(R.id.lError);
            reloadButton = rootView.findViewById(R.id.ivReload);
            errorText = rootView.findViewById(R.id.tvError);
            swipeRefresh = rootView.findViewById(R.id.refresh);
            recyclerView = rootView.findViewById(R.id.rvBadge);
            recyclerView.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);
            this.badges = new ArrayList<>();
            // The adapter shares this list and adds its scroll listener to the RecyclerView here,
            // so the layout manager must be set first.
            this.adapter = new BadgeAdapter(this.badges, recyclerView);
            badgeService = new AldemexApp(getContext());
            menuButton = rootView.findViewById(R.id.ic_menu_hamburger_badge);
            menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigationHost.openDrawer();
                }
            });

            // The first page is requested before the load-more listener is set; the adapter is
            // attached to the RecyclerView only when that first response arrives.
            loadFirstPage();
            setupLoadMore();

            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Clears the end flag so paging can start again after a refresh.
                    adapter.setEndReached(false);
                    loadFirstPage();
                    errorLayout.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }
            });

            reloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reload shows the full-screen spinner and hides the error block while the
                    // first page is fetched again.
                    loadFirstPage();
                    progressBar.setVisibility(View.VISIBLE);
                    errorLayout.setVisibility(View.GONE);
                }
            });
        }
        return rootView;
    }

    /**
     * Requests page 1 with 10 items. On every outcome it hides the spinner, stops the refresh
     * indicator and attaches the adapter. Success replaces the list with the response data; a 500,
     * any other error code or a network failure empties the list and shows the error layout.
     */
    public void loadFirstPage() {
        page = 1;
        perPage = 10;
        progressBar.setVisibility(View.VISIBLE);
        Call<BadgeListResponse> call = badgeService.getApi().getBadges(page, perPage);
        call.enqueue(new Callback<BadgeListResponse>() {
            @Override
            public void onResponse(Call<BadgeListResponse> call, Response<BadgeListResponse> response) {
                if (response.isSuccessful()) {
                    progressBar.setVisibility(View.GONE);
                    badges.clear();
                    badges.addAll(response.body().getData());
                    swipeRefresh.setRefreshing(false);
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else if (response.code() == 500) {
                    progressBar.setVisibility(View.GONE);
                    badges.clear();
                    recyclerView.setAdapter(adapter);
                    errorLayout.setVisibility(View.VISIBLE);
                    swipeRefresh.setRefreshing(false);
                    adapter.notifyDataSetChanged();
                } else {
                    progressBar.setVisibility(View.GONE);
                    badges.clear();
                    recyclerView.setAdapter(adapter);
                    errorLayout.setVisibility(View.VISIBLE);
                    swipeRefresh.setRefreshing(false);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<BadgeListResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                badges.clear();
                recyclerView.setAdapter(adapter);
                errorLayout.setVisibility(View.VISIBLE);
                swipeRefresh.setRefreshing(false);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void setupLoadMore() {
        adapter.setOnLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A null item shows the loading row
                badges.add(null);
                // Announcing the insert at the last index shows the spinner row at once.
                adapter.notifyItemInserted(badges.size() - 1);
                // new Handler() binds to the calling thread's looper, here the main thread running
                // the scroll callback; the two-second delay keeps the spinner visible before the
                // request.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadNextPage();
                    }
                }, 2000);
            }
        });
    }

    private void loadNextPage() {
        // Incremented before the call and rolled back on failure, so a failed page is asked for
        // again on the next attempt.
        page++;
        perPage = 10;
        Call<BadgeListResponse> call = badgeService.getApi().getBadges(page, perPage);
        call.enqueue(new Callback<BadgeListResponse>() {
            @Override
            public void onResponse(Call<BadgeListResponse> call, Response<BadgeListResponse> response) {
                if (response.isSuccessful()) {
                    // A non-empty page replaces the placeholder with new badges; an empty page
                    // means there are no more.
                    if (response.body().getData().size() > 0) {
                        // Removing the last item drops the null placeholder. With 20 badges plus
                        // the placeholder, index 20 is removed and notifyItemRemoved(20) names the
                        // slot it left.
                        badges.remove(badges.size() - 1);
                        adapter.notifyItemRemoved(badges.size());
                        badges.addAll(response.body().getData());
                        adapter.notifyDataSetChanged();
                        adapter.resetLoading();
                    } else {
                        // No more pages: replace the loading row with the end-of-list marker
                        badges.remove(badges.size() - 1);
                        adapter.notifyItemRemoved(badges.size());
                        Badge badge = new Badge();
                        badge.setName("_END_OF_BADGE_DATA_");
                        badges.add(badge);
                        adapter.resetLoading();
                        // Stops further scroll requests until a pull-to-refresh clears the flag.
                        adapter.setEndReached(true);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    page--;
                    badges.remove(badges.size() - 1);
                    adapter.notifyItemRemoved(badges.size());
                    adapter.resetLoading();
                    // The guard avoids calling getContext after detach, when it would be null.
                    if (attached) Toast.makeText(getContext(), R.string.load_badge_data_failed, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BadgeListResponse> call, Throwable t) {
                page--;
                badges.remove(badges.size() - 1);
                adapter.notifyItemRemoved(badges.size());
                adapter.resetLoading();
                if (attached) Toast.makeText(getContext(), R.string.load_badge_data_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Passes the root view to the parent so a later onCreateView can return it instead of
     * inflating it and loading again.
     */
    @Override
    public void onDestroyView() {
        if (accountFragment != null) {
            accountFragment.setSectionViewB(rootView);
        }
        super.onDestroyView();


    }

    /**
     * Target of the view binding's click handler on the menu button; it opens the navigation
     * drawer just like the listener set in onCreateView.
     */
    @OnClick(R.id.ic_menu_hamburger_badge)
    public void onClickMenu() {
        navigationHost.openDrawer();
    }

}
