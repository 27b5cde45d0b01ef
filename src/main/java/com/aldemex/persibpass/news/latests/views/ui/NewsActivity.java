/*
 * Shows the latest news with pull-to-refresh and load-more paging. onCreate binds the views,
 * builds a NewsAdapter2 over a list the activity owns, fetches the first page and then registers
 * the load-more listener. loadNews replaces the list's contents and resets the page counter;
 * loadMoreNews appends the next page. When the adapter reports the bottom, a null spinner row is
 * appended, and the request goes out 2 seconds later. Every outcome removes that row and calls
 * onLoadFinished. An empty page adds the end marker and stops paging, and a failure rolls the page
 * number back so it is retried. Failed first loads show the lError panel with a reload button.
 */
package com.aldemex.persibpass.news.latests.views.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aldemex.persibpass.R;
import com.aldemex.persibpass.helper.listener.LoadMoreListener;
import com.aldemex.persibpass.news.latests.model.list.NewsItem;
import com.aldemex.persibpass.news.latests.model.list.NewsListResponse;
import com.aldemex.persibpass.news.latests.views.adapters.NewsAdapter2;
import com.aldemex.persibpass.services.api.AldemexApp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class NewsActivity extends AppCompatActivity {

    @BindView(R.id.progress_bar_fixture)
    ProgressBar progressBar;
    @BindView(R.id.tvNoNews)
    TextView tvNoNews;
    @BindView(R.id.lError)
    LinearLayout lError;
    @BindView(R.id.ivReload)
    ImageView ivReload;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.rvNews)
    RecyclerView rvNews;

    private Toolbar toolbar;
    private NewsAdapter2 adapter;
    private AldemexApp newsService;
    private LinearLayoutManager layoutManager;
    private List<NewsItem> newsList;
    private NewsItem endItem;
    /**
     * currentPage holds the last page requested, which loadMoreNews adds one to.
     */
    private int currentPage, pageSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_index);
        ButterKnife.bind(this);

        // initViews must run first, because loadNews and setupPagination use the adapter and
        // newsService that it creates.
        initViews();
        loadNews();
        setupPagination();
    }

    private void initViews() {
        // Setup toolbar
        toolbar = findViewById(R.id.toolbar_top);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        layoutManager = new LinearLayoutManager(this);
        // The layout manager is set before the adapter is built, because NewsAdapter2's
        // constructor reads it from rvNews.
        rvNews.setLayoutManager(layoutManager);
        rvNews.setItemAnimator(new DefaultItemAnimator());
        newsList = new ArrayList<>();
        // The adapter keeps this same list object, so every later change to newsList in this class
        // is followed by a notify call.
        adapter = new NewsAdapter2(getApplicationContext(), newsList, rvNews);
        newsService = new AldemexApp(getApplicationContext());
        rvNews.addItemDecoration(new DividerDecoration(getApplicationContext()));

        // swipe refresh
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh runs the full first-page load again, which also resets paging.
                loadNews();
            }
        });

        ivReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the spinner and hides the error panel while the reload request is in
                // progress.
                loadNews();
                progressBar.setVisibility(View.VISIBLE);
                lError.setVisibility(View.GONE);
            }
        });
    }

    private void loadNews() {
        // Each full load starts paging again from page 2 with 25 items per page, and loadMoreNews
        // counts up from there.
        currentPage = 2;
        pageSize = 25;
        newsService.getApi().getLatestNews(currentPage, pageSize)
                .enqueue(new Callback<NewsListResponse>() {
                    @Override
                    public void onResponse(Call<NewsListResponse> call, Response<NewsListResponse> response) {
                        if (response.isSuccessful()) {
                            // Assumes a successful response always has a body with a data list.
                            if (response.body().getData().size() > 0) {
                                progressBar.setVisibility(View.GONE);
                                // Clears and refills the same list object the adapter holds, so
                                // the adapter sees the new contents without being rebuilt.
                                newsList.clear();
                                newsList.addAll(response.body().getData());
                                // Turns paging back on in case an earlier load-more reached the
                                // end.
                                adapter.setEndReached(false);
                                adapter.notifyDataSetChanged();
                                refreshLayout.setRefreshing(false);
                                // setAdapter runs on each non-empty first-page success; before the
                                // first one, rvNews has no adapter and shows nothing.
                                rvNews.setAdapter(adapter);
                            } else {
                                // show message
                                progressBar.setVisibility(View.GONE);
                                tvNoNews.setVisibility(View.VISIBLE);
                                endItem = new NewsItem();
                                endItem.setName("DATA_END");
                                newsList.add(endItem);
                                refreshLayout.setRefreshing(false);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // A 500 status and any other unsuccessful status both show the error
                            // panel in the same way.
                            if (response.code() == 500) {
                                progressBar.setVisibility(View.GONE);
                                lError.setVisibility(View.VISIBLE);
                                refreshLayout.setRefreshing(false);
                            } else {
                                progressBar.setVisibility(View.GONE);
                                lError.setVisibility(View.VISIBLE);
                                refreshLayout.setRefreshing(false);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<NewsListResponse> call, Throwable throwable) {
                        // A network or parsing failure is handled like an unsuccessful response:
                        // the spinners stop and the error panel is shown.
                        progressBar.setVisibility(View.GONE);
                        lError.setVisibility(View.VISIBLE);
                        refreshLayout.setRefreshing(false);

                    }
                });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its font settings apply to this activity's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Draws the divider drawable as a strip under each visible child, across the RecyclerView's
     * width inside its padding.
     */
    public class DividerDecoration extends RecyclerView.ItemDecoration {

        private Drawable divider;

        public DividerDecoration(Context context) {
            divider = context.getResources().getDrawable(R.drawable.divider_recycle_view);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The strip starts below the child's bottom margin and is as tall as the
                // drawable's intrinsic height; for example, bottom 200, margin 8 and height 2 give
                // bounds 208 to 210.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + divider.getIntrinsicHeight();
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }

    private void setupPagination() {
        adapter.setLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // add null to item position to display progressbar
                newsList.add(null);
                int position = newsList.size() - 1;
                adapter.notifyItemInserted(position);

                // Runs on the main thread's looper, because onLoadMore is called from the scroll
                // callback; the 2000 ms delay keeps the spinner on screen before the request
                // starts.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadMoreNews();
                    }
                }, 2000);
            }
        });
    }

    private void loadMoreNews() {
        // Moves on to the next page; both failure paths undo this step.
        currentPage += 1;
        pageSize = 25;
        newsService.getApi().getLatestNews(currentPage, pageSize)
                .enqueue(new Callback<NewsListResponse>() {
                    @Override
                    public void onResponse(Call<NewsListResponse> call, Response<NewsListResponse> response) {
                        if (response.isSuccessful()) {
                            if (response.body().getData().size() > 0) {
                                // After removing the row, the new size equals the removed row's
                                // old index, which is why it is the index passed to
                                // notifyItemRemoved.
                                newsList.remove(newsList.size() - 1);
                                adapter.notifyItemRemoved(newsList.size());

                                newsList.addAll(response.body().getData());
                                adapter.notifyDataSetChanged();
                                // Lets the adapter's scroll check fire again for the next page.
                                adapter.onLoadFinished();
                            } else {
                                // replace the loading row with the end marker
                                newsList.remove(newsList.size() - 1);
                                adapter.notifyItemRemoved(newsList.size());
                                NewsItem endItem = new NewsItem();
                                endItem.setName("_END_OF_BADGE_DATA_");
                                newsList.add(endItem);
                                adapter.onLoadFinished();
                                // Paging stops until a refresh through loadNews resets it.
                                adapter.setEndReached(true);
                                // A full refresh makes the new end row show after the item-level
                                // removal above.
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // On failure the loading row goes, and the same page is asked for
                            // again on the next scroll to the bottom.
                            Toast.makeText(getApplicationContext(), R.string.load_badge_data_failed, Toast.LENGTH_SHORT).show();
                            newsList.remove(newsList.size() - 1);
                            adapter.notifyItemRemoved(newsList.size());
                            currentPage -= 1;
                            adapter.onLoadFinished();
                        }
                    }

                    @Override
                    public void onFailure(Call<NewsListResponse> call, Throwable throwable) {
                        Toast.makeText(getApplicationContext(), R.string.load_badge_data_failed, Toast.LENGTH_SHORT).show();
                        // Cleans up in the same way as an unsuccessful response: the spinner row
                        // is removed, the page number is rolled back and loading is cleared.
                        newsList.remove(newsList.size() - 1);
                        adapter.notifyItemRemoved(newsList.size());
                        currentPage -= 1;
                        adapter.onLoadFinished();
                    }
                });
    }

    // handle back button on toolbar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow is handled as a normal back press.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Adds nothing to the default back behaviour.
        super.onBackPressed();
    }
}
