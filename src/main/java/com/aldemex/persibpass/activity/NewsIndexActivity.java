/*
 * Shows a paged list of the latest news, with pull-to-refresh, a reload button after errors, and
 * load-more paging that appends further pages. ButterKnife fills the annotated view fields,
 * initViews builds the adapter, API client and listeners, loadNews fetches the first batch and
 * replaces the list, and loadMoreNews appends the next one. The newsList handed to the adapter and
 * the page counter are shared by both loaders, and each change to the list is followed by an
 * adapter notify call. A null entry marks a pending footer while a page loads, and an item with a
 * set name marks the end of the data.
 */
package com.aldemex.persibpass.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.aldemex.persibpass.R;
import com.aldemex.persibpass.news.latests.views.adapters.NewsAdapter2;
import com.aldemex.persibpass.services.api.AldemexApp;
import com.aldemex.persibpass.helper.listener.LoadMoreListener;
import com.aldemex.persibpass.news.latests.model.list.NewsItem;
import com.aldemex.persibpass.news.latests.model.list.NewsListResponse;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class NewsIndexActivity extends AppCompatActivity {
  /**
   * Filled by ButterKnife.bind in onCreate and null before that, so none of these views can be
   * used earlier.
   */
  @BindView(R.id.progressBar_fixture) ProgressBar progressBar;
  @BindView(R.id.tvNoNews) TextView tvNoNews;
  @BindView(R.id.lError) LinearLayout lError;
  @BindView(R.id.ivReload) ImageView ivReload;
  @BindView(R.id.refresh) SwipeRefreshLayout refreshLayout;

  private Toolbar toolbar;
  private NewsAdapter2 adapter;
  private LinearLayoutManager layoutManager;
  private AldemexApp apiClient;
  /**
   * The adapter is built on this list, so the loaders change it in place (clear, add, remove)
   * rather than replacing it.
   */
  private List<NewsItem> newsList;
  private NewsItem endItem;
  /**
   * loadNews sets it to 2; each load-more raises it before requesting, and a failed load-more
   * lowers it again.
   */
  private int page;
  private int pageSize;

  @BindView(R.id.rvNews)
  RecyclerView rvNews;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_news_index);
    // Binds the annotated fields from the layout just set, so it must follow setContentView and
    // come before initViews, which uses rvNews, refreshLayout and ivReload.
    ButterKnife.bind(this);

    // initViews must run first because it creates the adapter and the AldemexApp that loadNews and
    // setupLoadMore use.
    initViews();
    loadNews();
    setupLoadMore();
  }

  private void initViews() {
    // The toolbar is looked up by hand rather than bound; the up arrow it shows is handled in
    // onOptionsItemSelected.
    toolbar = findViewById(R.id.toolbar_top);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    layoutManager = new LinearLayoutManager(this);
    rvNews.setLayoutManager(layoutManager);
    rvNews.setItemAnimator(new DefaultItemAnimator());
    newsList = new ArrayList<>();
    // The adapter gets the application context, the list it renders and the RecyclerView; it is
    // not attached until loadNews receives a non-empty batch.
    adapter = new NewsAdapter2(getApplicationContext(), newsList, rvNews);
    apiClient = new AldemexApp(getApplicationContext());
    rvNews.addItemDecoration(new DividerItemDecoration(getApplicationContext()));
    // Pull-to-refresh reruns the first-page request; loadNews turns the refresh indicator off in
    // all its outcomes.
    refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        loadNews();
      }
    });
    ivReload.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        loadNews();
        // The spinner returns and the error panel hides while the retry runs; every loadNews
        // outcome hides the spinner again.
        progressBar.setVisibility(View.VISIBLE);
        lError.setVisibility(View.GONE);
      }
    });
  }

  private void loadNews() {
    // Each call resets paging, so after any refresh the next load-more asks for page 3.
    page = 2;
    pageSize = 25;
    apiClient.getApi().getLatestNews(page, pageSize).enqueue(new Callback<NewsListResponse>() {
      @Override
      public void onResponse(Call<NewsListResponse> call, Response<NewsListResponse> response) {
        if (response.isSuccessful()) {
          if (response.body().getData().size() > 0) {
            progressBar.setVisibility(View.GONE);
            // The fresh batch replaces everything, including any end item or footer left from
            // earlier paging, while keeping the list object the adapter holds.
            newsList.clear();
            newsList.addAll(response.body().getData());
            adapter.notifyDataSetChanged();
            refreshLayout.setRefreshing(false);
            rvNews.setAdapter(adapter);
          } else {
            progressBar.setVisibility(View.GONE);
            // An empty batch shows the no-news text and appends an item named DATA_END; the list
            // is not cleared on this path.
            tvNoNews.setVisibility(View.VISIBLE);
            endItem = new NewsItem();
            endItem.setName("DATA_END");
            newsList.add(endItem);
            refreshLayout.setRefreshing(false);
            adapter.notifyDataSetChanged();
          }
        } else if (response.code() == 500) {
          progressBar.setVisibility(View.GONE);
          lError.setVisibility(View.VISIBLE);
          refreshLayout.setRefreshing(false);
        } else {
          progressBar.setVisibility(View.GONE);
          lError.setVisibility(View.VISIBLE);
          refreshLayout.setRefreshing(false);
        }
      }

      @Override
      public void onFailure(Call<NewsListResponse> call, Throwable t) {
        progressBar.setVisibility(View.GONE);
        lError.setVisibility(View.VISIBLE);
        refreshLayout.setRefreshing(false);
      }
    });
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    // Wraps the base context so views inflated in this activity go through Calligraphy.
    super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
  }

  private void setupLoadMore() {
    // The adapter calls this listener when it wants more; the footer goes in first so it shows
    // during the wait.
    adapter.setLoadMoreListener(new LoadMoreListener() {
      @Override
      public void onLoadMore() {
        // null entry acts as the loading footer
        newsList.add(null);
        adapter.notifyItemInserted(newsList.size() - 1);
        // loadMoreNews runs only after 2000 ms on the Handler's looper, so the footer stays
        // visible at least that long.
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            loadMoreNews();
          }
        }, 2000);
      }
    });
  }

  /**
   * Each branch removes the final element as the null footer, so this depends on onLoadMore having
   * added it. After a first load page is 2, so the first load-more requests page 3.
   */
  private void loadMoreNews() {
    page++;
    pageSize = 25;
    apiClient.getApi().getLatestNews(page, pageSize).enqueue(new Callback<NewsListResponse>() {
      @Override
      public void onResponse(Call<NewsListResponse> call, Response<NewsListResponse> response) {
        if (response.isSuccessful()) {
          if (response.body().getData().size() > 0) {
              newsList.remove(newsList.size() - 1);
              // After removal, newsList.size() equals the removed footer's former index, so the
              // position reported is the footer's own.
              adapter.notifyItemRemoved(newsList.size());
              newsList.addAll(response.body().getData());
              adapter.notifyDataSetChanged();
              // onLoadFinished runs in every branch of this callback and of onFailure, always
              // after the footer is removed.
              adapter.onLoadFinished();
          } else {
            newsList.remove(newsList.size() - 1);
            adapter.notifyItemRemoved(newsList.size());
            // An empty page swaps the footer for an item named _END_OF_BADGE_DATA_ and calls
            // setEndReached(true) on the adapter.
            NewsItem i = new NewsItem();
            i.setName("_END_OF_BADGE_DATA_");
            newsList.add(i);
            adapter.onLoadFinished();
            adapter.setEndReached(true);
            adapter.notifyDataSetChanged();
          }
        } else {
          // On failure the footer goes, the page is asked again by the next load-more, and a
          // toast is shown.
          newsList.remove(newsList.size() - 1);
          adapter.notifyItemRemoved(newsList.size());
          adapter.onLoadFinished();
          page--;
          Toast.makeText(getApplicationContext(), R.string.load_badge_data_failed, Toast.LENGTH_SHORT).show();
        }
      }

      @Override
      public void onFailure(Call<NewsListResponse> call, Throwable t) {
        // A network failure is handled like an unsuccessful response: footer removed, page rolled
        // back and the same toast.
        newsList.remove(newsList.size() - 1);
        adapter.notifyItemRemoved(newsList.size());
        adapter.onLoadFinished();
        page--;
        Toast.makeText(getApplicationContext(), R.string.load_badge_data_failed, Toast.LENGTH_SHORT).show();
      }
    });
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The up arrow enabled in initViews acts like Back; the call then still goes on to super.
    switch (item.getItemId()) {
      case android.R.id.home:
        onBackPressed();
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onBackPressed() {
    // Defers entirely to the default back behaviour; the up arrow also arrives here through
    // onOptionsItemSelected.
    super.onBackPressed();
  }

  /**
   * Draws a line under each visible row, spanning the RecyclerView's width inside its padding,
   * using the divider_recycle_view drawable.
   */
  public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;

    public DividerItemDecoration(Context context) {
      // Loaded once and reused with new bounds for every row drawn.
      divider = context.getResources().getDrawable(R.drawable.divider_recycle_view);
    }

    // draws the divider below each child view
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
      int left = parent.getPaddingLeft();
      int right = parent.getWidth() - parent.getPaddingRight();

      int childCount = parent.getChildCount();
      for (int i = 0; i < childCount; i++) {
        View child = parent.getChildAt(i);

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

        // The line sits just below the child's bottom margin and is as tall as the drawable's
        // intrinsic height: a bottom of 120, a margin of 0 and a 1-pixel drawable give bounds from
        // 120 to 121.
        int top = child.getBottom() + params.bottomMargin;
        int bottom = top + divider.getIntrinsicHeight();

        divider.setBounds(left, top, right, bottom);
        divider.draw(c);
      }
    }
  }
}
