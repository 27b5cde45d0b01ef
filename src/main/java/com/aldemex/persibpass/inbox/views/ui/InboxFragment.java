/*
 * Hosts the inbox list as a tab: it loads messages from the API page by page and keeps the built
 * view when the fragment is recreated. onCreateView reuses a view saved by the parent tab fragment
 * when one exists. Otherwise it inflates the layout, builds the adapter and requests page 1, and
 * onDestroyView hands the view back to the parent. loadFirstPage replaces the list and attaches
 * the adapter. Scrolling to the end makes the adapter call scheduleNextPage, which after a delay
 * appends the next page, or adds an end marker when that page is empty. Swipe-to-refresh and the
 * reload icon both start again from page 1.
 */
package com.aldemex.persibpass.inbox.views.ui;

import android.content.Context;
import android.content.SharedPreferences;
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
import com.aldemex.persibpass.helper.listener.NavigationListener;
import com.aldemex.persibpass.inbox.model.InboxMessage;
import com.aldemex.persibpass.inbox.model.InboxResponse;
import com.aldemex.persibpass.inbox.views.adapter.InboxAdapter;
import com.aldemex.persibpass.services.api.AldemexApp;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InboxFragment extends Fragment {

    ProgressBar progressBar;

    RecyclerView recyclerView;
    private InboxAdapter adapter;
    /**
     * The same list object the adapter reads; this fragment adds to it or clears it and then
     * notifies the adapter.
     */
    private List<InboxMessage> items;

    private AldemexApp service;
    NavigationListener callback;

    private LinearLayout errorLayout;
    private TextView errorText;
    /**
     * The page being requested, starting at 1; loadNextPage raises it before asking and lowers it
     * again when the request fails.
     */
    int page;
    int pageSize;
    /**
     * Read from shared preferences in loadFirstPage and reused by loadNextPage, so the first page
     * must be loaded before any next page.
     */
    private String accessToken;
    private View rootView;
    private ProfileTabsFragment parentFragment;
    private SwipeRefreshLayout swipeRefresh;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement NavigationListener, or this cast throws
        // ClassCastException.
        callback = (NavigationListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be an AppCompatActivity; the action bar is hidden whenever
        // one exists.
        ActionBar bar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (bar != null) {
            bar.hide();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Looks up the parent only when setParentFragment was not called; a non-null parent must
        // be a ProfileTabsFragment.
        if (parentFragment == null) {
            parentFragment = (ProfileTabsFragment) getParentFragment();
        }

        rootView = null;

        if (parentFragment != null) {
            rootView = parentFragment.getSectionViewC();
        }

        // Everything below runs only for a fresh view; a reused view keeps its widgets, adapter
        // and listeners, and no page is reloaded.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_inbox, container, false);

            progressBar = rootView.findViewById(R.id.progress_bar_fixture);
            errorLayout = rootView.findViewById(R.id.lError);
            ImageView reload = rootView.findViewById(R.id.ivReload);
            errorText = rootView.findViewById(R.id.tvError);
            swipeRefresh = rootView.findViewById(R.id.refresh);

            recyclerView = rootView.findViewById(R.id.rvBadge);
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);
            items = new ArrayList<>();
            // The layout manager is set before the adapter is built because the adapter's
            // constructor reads it from the RecyclerView. The adapter itself is attached only when
            // the first response arrives.
            adapter = new InboxAdapter(items, recyclerView, getContext());

            service = new AldemexApp(getContext());

            ImageView navigationMenu = rootView.findViewById(R.id.ic_menu_hamburger_badge);
            navigationMenu.setOnClickListener(this::onHamburgerClick);

            loadFirstPage();
            setupLoadMoreListener();

            swipeRefresh.setOnRefreshListener(this::onRefresh);

            reload.setOnClickListener(this::onReloadClick);
        }

        return rootView;
    }

    private void onHamburgerClick(View view) {
        callback.openDrawer();
    }

    private void onRefresh() {
        // Clears the end flag so scrolling can page again after the list is refilled from page 1;
        // the swipe spinner replaces the progress bar here.
        adapter.setEndReached(false);
        loadFirstPage();
        errorLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    private void onReloadClick(View view) {
        loadFirstPage();
        progressBar.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }

    public void setParentFragment(ProfileTabsFragment fragment) {
        this.parentFragment = fragment;
    }

    public void loadFirstPage() {
        // Every first load starts from page 1 with 10 messages per page.
        page = 1;
        pageSize = 10;
        progressBar.setVisibility(View.VISIBLE);


        SharedPreferences prefs = getContext().getSharedPreferences("session_prefs", Context.MODE_PRIVATE);
        // Keeps the current token when the preference is missing.
        accessToken = prefs.getString("access_token", accessToken);

        service.getApi().getInbox(accessToken, page, pageSize).enqueue(new Callback<InboxResponse>() {
            @Override
            public void onResponse(Call<InboxResponse> call, Response<InboxResponse> response) {

                // A successful response replaces the list with its messages; every other outcome
                // empties the list and shows the error layout. All paths stop the refresh spinner,
                // hide the progress bar and attach the adapter.
                if (response.isSuccessful()) {
                    progressBar.setVisibility(View.GONE);
                    items.clear();
                    assert response.body() != null;
                    items.addAll(response.body().getMessages());
                    swipeRefresh.setRefreshing(false);
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else if (response.code() == 500) {
                    progressBar.setVisibility(View.GONE);
                    items.clear();
                    recyclerView.setAdapter(adapter);
                    errorLayout.setVisibility(View.VISIBLE);
                    swipeRefresh.setRefreshing(false);
                    adapter.notifyDataSetChanged();
                } else {
                    progressBar.setVisibility(View.GONE);
                    items.clear();
                    recyclerView.setAdapter(adapter);
                    errorLayout.setVisibility(View.VISIBLE);
                    swipeRefresh.setRefreshing(false);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<InboxResponse> call, Throwable t) {

                progressBar.setVisibility(View.GONE);
                items.clear();
                recyclerView.setAdapter(adapter);
                errorLayout.setVisibility(View.VISIBLE);
                swipeRefresh.setRefreshing(false);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void setupLoadMoreListener() {
        adapter.setOnLoadMoreListener(this::scheduleNextPage);
    }

    /**
     * Waits 2000 ms on the calling thread's looper before asking for the next page; meanwhile the
     * adapter's loading flag keeps further scrolls from asking again.
     */
    private void scheduleNextPage() {
        new Handler().postDelayed(this::loadNextPage, 2000);
    }

    private void loadNextPage() {
        // Example: after page 1, the first load-more asks for page 2; if that fails, page goes
        // back to 1, so the next scroll asks for page 2 again.
        page = page + 1;
        pageSize = 10;
        service.getApi().getInbox(accessToken, page, pageSize).enqueue(new Callback<InboxResponse>() {
            @Override
            public void onResponse(Call<InboxResponse> call, Response<InboxResponse> response) {

                if (response.isSuccessful()) {
                    assert response.body() != null;
                    // An empty page means there are no more messages. An item with the end-marker
                    // subject is appended, which the adapter shows as the end row, and end-reached
                    // stops further requests.
                    if (response.body().getMessages().size() > 0) {
                        items.addAll(response.body().getMessages());
                        adapter.notifyDataSetChanged();
                        adapter.resetLoading();
                    } else {
                        InboxMessage endOfPageMessage = new InboxMessage();
                        endOfPageMessage.setSubject("_END_OF_INBOX_DATA_");
                        items.add(endOfPageMessage);
                        adapter.resetLoading();
                        adapter.setEndReached(true);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // The page is asked for again on the next scroll.
                    page--;
                    adapter.resetLoading();
                    // The toast is skipped when the fragment is no longer attached, since
                    // getContext would then return null.
                    if (isAdded()) Toast.makeText(getContext(), R.string.load_inbox_data_failed, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<InboxResponse> call, Throwable t) {
                page--;
                adapter.resetLoading();
                if (isAdded()) Toast.makeText(getContext(), R.string.load_inbox_data_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Stores the view in the parent so the next onCreateView returns it instead of inflating
        // and loading again.
        if (parentFragment != null) {
            parentFragment.setSectionViewC(rootView);
        }
        super.onDestroyView();
    }

    /**
     * Click handler for the hamburger icon, called from the view-binding class; it opens the
     * drawer just as onHamburgerClick does.
     */
    @OnClick(R.id.ic_menu_hamburger_badge)
    public void onClickMenu() {
        callback.openDrawer();
    }
}
