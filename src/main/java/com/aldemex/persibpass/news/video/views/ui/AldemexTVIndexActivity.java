/*
 * A full-screen video list with pull-to-refresh and endless scrolling, built on VideoAdapter.
 * loadVideos fetches page 1 with 25 items and replaces the shared videos list. When the adapter
 * reports that the end of the list is visible, a null placeholder is appended as the spinner row,
 * and two seconds later loadNextPage asks for the next page. Each next-page result removes the
 * placeholder from the end, appends new items or an end marker, and clears the adapter's loading
 * flag; a failure moves page back so the same page is tried again. Calligraphy wraps the base
 * context so that text uses the configured default font.
 */
package com.aldemex.persibpass.news.video.views.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.aldemex.persibpass.R;
import com.aldemex.persibpass.news.latests.model.video.VideoListResponse;
import com.aldemex.persibpass.news.latests.model.video.YoutubeVideo;
import com.aldemex.persibpass.news.video.views.adapter.VideoAdapter;
import com.aldemex.persibpass.services.api.AldemexApp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AldemexTVIndexActivity extends AppCompatActivity {
    private YoutubeVideo endItem;

    private ProgressBar progressBar;
    private LinearLayout errorLayout;
    private RecyclerView recyclerView;
    private VideoAdapter adapter;
    private List<YoutubeVideo> videos;
    private SwipeRefreshLayout swipeRefresh;

    private AldemexApp service;

    /**
     * The last page requested: loadVideos resets it to 1, loadNextPage increments it before each
     * call, and a failed call decrements it again.
     */
    private int page;
    private int pageSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default font is configured before setContentView inflates the layout; the wrapper
        // set in attachBaseContext applies it while views are inflated.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/montserrat_regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );

        setContentView(R.layout.activity_news_persibtv);

        Toolbar mActionBarToolbar = findViewById(R.id.toolbar_top);
        setSupportActionBar(mActionBarToolbar);
        // The action bar cannot be null here because the toolbar was installed just above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        progressBar = findViewById(R.id.progress_bar_fixture);
        errorLayout = findViewById(R.id.lError);
        ImageView reloadButton = findViewById(R.id.ivReload);

        swipeRefresh = findViewById(R.id.refresh);

        recyclerView = findViewById(R.id.rvNews);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        videos = new ArrayList<>();
        // The adapter's constructor casts the RecyclerView's layout manager, so the manager has to
        // be set first, as it is a few lines up.
        adapter = new VideoAdapter(videos, recyclerView);
        service = new AldemexApp(getApplicationContext());

        // The adapter is attached to the RecyclerView only after the first non-empty page arrives,
        // so on an error or an empty first page the list stays without an adapter.
        loadVideos();

        // The load-more listener is registered after the request starts, but the callback is
        // posted to the main thread and cannot run before onCreate returns.
        setupLoadMore();

        // A refresh fetches page 1 again and resets the adapter's endReached, so scrolling loads
        // more pages again.
        swipeRefresh.setOnRefreshListener(this::loadVideos);
        reloadButton.setOnClickListener(this::onReloadClicked);
    }

    /**
     * This restarts from page 1 and shows the spinner again in place of the error layout while the
     * request runs.
     */
    private void onReloadClicked(View view) {
        loadVideos();
        progressBar.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }

    private void loadVideos() {
        // Resetting to 1 makes the next loadNextPage ask for page 2.
        page = 1;
        pageSize = 25;

        service.getApi().getAldemexTv(page, pageSize)
                .enqueue(new Callback<VideoListResponse>() {
                    @Override
                    public void onResponse(Call<VideoListResponse> call, Response<VideoListResponse> response) {
                        if (response.isSuccessful()) {
                            if (response.body().getData().size() > 0) {
                                progressBar.setVisibility(View.GONE);
                                // Clearing first drops any placeholder or end marker left from
                                // earlier pages before the new first page is added.
                                videos.clear();
                                videos.addAll(response.body().getData());
                                adapter.setEndReached(false);
                                adapter.notifyDataSetChanged();
                                swipeRefresh.setRefreshing(false);
                                // The same adapter is set again on each success, which rebinds
                                // every visible row.
                                recyclerView.setAdapter(adapter);
                            } else {
                                progressBar.setVisibility(View.GONE);

                                endItem = new YoutubeVideo();
                                endItem.setTitle("DATA_END");
                                videos.add(endItem);

                                swipeRefresh.setRefreshing(false);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            if (response.code() == 500) {
                                progressBar.setVisibility(View.GONE);
                                errorLayout.setVisibility(View.VISIBLE);
                                swipeRefresh.setRefreshing(false);
                            } else {
                                progressBar.setVisibility(View.GONE);
                                errorLayout.setVisibility(View.VISIBLE);
                                swipeRefresh.setRefreshing(false);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<VideoListResponse> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                        swipeRefresh.setRefreshing(false);
                    }
                });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void setupLoadMore() {
        adapter.setLoadMoreListener(() -> {
            addLoadingItem();
        });
    }

    private void addLoadingItem() {
        //add loading progress view
        videos.add(null);
        adapter.notifyItemInserted(videos.size() - 1);
        // The Handler is created on the main thread, so loadNextPage runs there after 2000 ms, and
        // the spinner row shows for at least that long.
        new Handler().postDelayed(this::loadNextPage, 2000L);
    }

    private void loadNextPage() {
        // For example, after page 1 this requests page 2 with 25 items.
        page++;
        pageSize = 25;

        service.getApi().getAldemexTv(page, pageSize)
                .enqueue(new Callback<VideoListResponse>() {
                    @Override
                    public void onResponse(Call<VideoListResponse> call, Response<VideoListResponse> response) {
                        if (response.isSuccessful()) {
                            if (response.body().getData().size() > 0) {
                                //remove loading view
                                videos.remove(videos.size() - 1);
                                adapter.notifyItemRemoved(videos.size());

                                //get data and add it to list
                                videos.addAll(response.body().getData());
                                adapter.notifyDataSetChanged();

                                //update loading status
                                adapter.setLoaded();
                            } else {
                                //remove loading view
                                videos.remove(videos.size() - 1);
                                adapter.notifyItemRemoved(videos.size());

                                // This title matches the adapter's end-row check, and
                                // setEndReached(true) below stops any further load-more triggers.
                                YoutubeVideo dataEnd = new YoutubeVideo();
                                dataEnd.setTitle("_END_OF_BADGE_DATA_");
                                videos.add(dataEnd);

                                //update loading status
                                adapter.setLoaded();
                                adapter.setEndReached(true);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // On failure the loading row goes, and the same page is asked for
                            // again on the next scroll to the bottom.
                            Toast.makeText(getApplicationContext(), R.string.load_badge_data_failed, Toast.LENGTH_SHORT).show();
                            videos.remove(videos.size() - 1);
                            adapter.notifyItemRemoved(videos.size());
                            // For example, if page 3 fails, page goes back to 2, so the next
                            // trigger increments it and asks for page 3 again.
                            page--;
                            adapter.setLoaded();
                        }
                    }

                    @Override
                    public void onFailure(Call<VideoListResponse> call, Throwable t) {
                        // A failure with no HTTP response is handled the same way: the spinner row
                        // goes, page rolls back and loading is cleared.
                        Toast.makeText(getApplicationContext(), R.string.load_badge_data_failed, Toast.LENGTH_SHORT).show();
                        videos.remove(videos.size() - 1);
                        adapter.notifyItemRemoved(videos.size());
                        page--;
                        adapter.setLoaded();
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts the same as the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
