/*
 * Shows the latest-news tab: a headline slider filled from a five-item headline request, and a
 * news list of up to 25 items fetched asynchronously through Retrofit. Both requests fill lists
 * that are shared with the adapters. When the view is destroyed, the parent NewsFragment keeps the
 * inflated root view. The next onCreateView reuses it, so the views, adapters, listeners and first
 * requests are set up only when the parent holds no cached view. Swipe-to-refresh and the reload
 * icon both repeat the two requests. Their callbacks fill the lists, notify the adapters, and
 * switch the progress bar, error panel and refresh spinner.
 */
package com.aldemex.persibpass.news.latests.views.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.aldemex.persibpass.R;
import com.aldemex.persibpass.main.views.adapter.BeritaUtamaSlidingImageAdapter;
import com.aldemex.persibpass.news.latests.model.list.NewsItem;
import com.aldemex.persibpass.news.latests.model.list.NewsListResponse;
import com.aldemex.persibpass.news.latests.views.adapters.NewsAdapter;
import com.aldemex.persibpass.services.api.AldemexApp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class LatestNewsFragment extends Fragment {

    /**
     * Root view that is handed to the parent and taken back from it; when it is non-null on entry,
     * all setup is skipped.
     */
    private View rootView;

    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    /**
     * Headline items; this same list instance goes to both the slider adapter and NewsAdapter, so
     * it is cleared and refilled in place, never replaced.
     */
    private List<NewsItem> sliderItems = new ArrayList<>();
    /**
     * Latest items followed by one trailing marker item; NewsAdapter shares this list in place, as
     * it does sliderItems.
     */
    private List<NewsItem> newsList = new ArrayList<>();
    private NewsAdapter adapter;
    private NewsFragment newsFragment;

    private ProgressBar progressBar;
    private LinearLayout errorLayout;
    private TextView txtError;
    private ImageView imgReload;
    private SwipeRefreshLayout swipeRefresh;
    private AldemexApp apiService;
    private NewsItem readMoreItem;
    private BeritaUtamaSlidingImageAdapter sliderAdapter;

    /**
     * Paging values, set only by loadSliderNews (page 1, size 5).
     */
    private int page;
    private int pageSize;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // The cast requires this fragment to be a child of NewsFragment; any other parent throws
        // ClassCastException, and a null parent makes the next line throw.
        newsFragment = (NewsFragment) getParentFragment();
        rootView = newsFragment.getLatestNewsView();

        // Only a first creation builds the view; a cached root is returned as it is, with its
        // lists and adapters already loaded.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_berita, container, false);

            apiService = new AldemexApp(getContext());

            recyclerView = rootView.findViewById(R.id.rv_berita);
            layoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);

            swipeRefresh = rootView.findViewById(R.id.refresh_rv_berita);

            progressBar = rootView.findViewById(R.id.progress_bar_fragment_berita);
            errorLayout = rootView.findViewById(R.id.lError);
            imgReload = rootView.findViewById(R.id.ivReload);
            txtError = rootView.findViewById(R.id.tvError);

            // Both adapters receive the sliderItems list itself, which is how refreshed headlines
            // reach the slider shown inside the news list.
            sliderAdapter = new BeritaUtamaSlidingImageAdapter(getContext(), sliderItems);
            adapter = new NewsAdapter(getContext(), sliderItems, newsList, recyclerView, sliderAdapter);
            loadSliderNews();
            loadNews();

            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadSliderNews();
                    loadNews();
                }
            });

            imgReload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadSliderNews();
                    loadNews();
                    // Shows the spinner and hides the error panel while the retried requests run.
                    progressBar.setVisibility(View.VISIBLE);
                    errorLayout.setVisibility(View.GONE);
                }
            });
        }

        return rootView;
    }

    /**
     * Requests headline page 1 with 5 items. On success it replaces sliderItems and notifies only
     * the slider adapter, leaving the progress bar and refresh spinner to loadNews. On a
     * non-success code or a network failure it stops the refresh spinner and shows the error
     * panel.
     */
    private void loadSliderNews() {
        page = 1;
        pageSize = 5;
        // Hides any earlier error before the request; a failing callback shows it again.
        errorLayout.setVisibility(View.GONE);

        Call<NewsListResponse> call = apiService.getApi().getNewsHeadline(page, pageSize);
        call.enqueue(new Callback<NewsListResponse>() {
            @Override
            public void onResponse(Call<NewsListResponse> call, Response<NewsListResponse> response) {
                if (response.isSuccessful()) {
                    sliderItems.clear();

                    // The body is read only after isSuccessful(), and its getData() supplies the
                    // item list.
                    sliderItems.addAll(response.body().getData());

                    // we have the latest resources, so notify to adapter
                    sliderAdapter.notifyDataSetChanged();

                } else {
                    swipeRefresh.setRefreshing(false);
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<NewsListResponse> call, Throwable t) {
                swipeRefresh.setRefreshing(false);
                errorLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Requests page 1 of the latest news with 25 items. Every callback path hides the progress
     * bar, stops the refresh spinner and sets the adapter. Only success replaces newsList, so on
     * errors the previously loaded items are kept.
     */
    private void loadNews() {

        errorLayout.setVisibility(View.GONE);

        Call<NewsListResponse> call = apiService.getApi().getLatestNews(1, 25);
        call.enqueue(new Callback<NewsListResponse>() {
            @Override
            public void onResponse(Call<NewsListResponse> call, Response<NewsListResponse> response) {

                progressBar.setVisibility(View.GONE);

                swipeRefresh.setRefreshing(false);

                if (response.isSuccessful()) {

                    newsList.clear();

                    newsList.addAll(response.body().getData());

                    // we add a read more news at  list bottom
                    readMoreItem = new NewsItem();
                    // The marker is recognised only by its name; if the server returns 25 items,
                    // newsList holds 26 and the last one is this marker.
                    readMoreItem.setName("READ_MORE");
                    newsList.add(readMoreItem);

                    // The adapter is attached here rather than in onCreateView, so the list stays
                    // empty until the first response arrives.
                    recyclerView.setAdapter(adapter);

                    // we have the latest resources, so notify to adapter
                    adapter.notifyDataSetChanged();
                } else if (response.code() == 500) {
                    // A 500 status is handled exactly like any other non-success code in the
                    // branch below.
                    progressBar.setVisibility(View.GONE);

                    swipeRefresh.setRefreshing(false);

                    errorLayout.setVisibility(View.VISIBLE);

                    recyclerView.setAdapter(adapter);

                    // we have the latest resources, so notify to adapter
                    adapter.notifyDataSetChanged();
                } else {
                    progressBar.setVisibility(View.GONE);

                    swipeRefresh.setRefreshing(false);

                    errorLayout.setVisibility(View.VISIBLE);

                    recyclerView.setAdapter(adapter);

                    // we have the latest resources, so notify to adapter
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<NewsListResponse> call, Throwable t) {

                progressBar.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
                errorLayout.setVisibility(View.VISIBLE);

                recyclerView.setAdapter(adapter);

                // we have the latest resources, so notify to adapter
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Hands the root view to the parent before teardown, so the next onCreateView finds it and
        // skips inflating and reloading.
        newsFragment.setLatestNewsView(rootView);
        super.onDestroyView();
    }
}
