/*
 * Shows a paged list of YouTube videos fetched from the AldemexTV endpoint, with pull-to-refresh,
 * a reload button after errors, and load-more paging that appends further pages. onCreate wires
 * the views and the adapter, starts the first request through loadVideos and registers the
 * load-more listener. loadVideos resets paging to page 1 and replaces the list, while
 * loadMoreVideos advances the page and appends to it. Both loaders share the items list the
 * adapter was built on and the page counter, and each list change is followed by an adapter notify
 * call. A null entry marks a pending load-more footer, and an item with a set title marks the end
 * of the data.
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.aldemex.persibpass.R;
import com.aldemex.persibpass.news.video.views.adapter.VideoAdapter;
import com.aldemex.persibpass.services.api.AldemexApp;
import com.aldemex.persibpass.helper.listener.LoadMoreListener;
import com.aldemex.persibpass.news.latests.model.video.YoutubeVideo;
import com.aldemex.persibpass.news.latests.model.video.VideoListResponse;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AldemexTVIndexActivity extends AppCompatActivity {
  private RecyclerView rvNews;
  private VideoAdapter adapter;
  private ProgressBar progressBar;
  private LinearLayout lError;
  private ImageView ivReload;
  private TextView tvError;
  private SwipeRefreshLayout refreshLayout;
  private LinearLayoutManager layoutManager;
  /**
   * The adapter is built on this list, so the loaders change it in place (clear, add, remove) and
   * it must never be reassigned once the adapter exists.
   */
  private List<YoutubeVideo> items;
  private AldemexApp apiClient;
  private YoutubeVideo endItem;
  /**
   * Last page requested: loadVideos resets it to 1, each load-more adds one before its request,
   * and a failed load-more takes it back by one.
   */
  private int page;
  private int pageSize;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Sets the Calligraphy default so text views without their own fontPath attribute use
    // Montserrat Regular.
    CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
      .setDefaultFontPath("fonts/montserrat_regular.ttf")
      .setFontAttrId(R.attr.fontPath)
      .build()
    );

    setContentView(R.layout.activity_news_persibtv);

    Toolbar toolbar = findViewById(R.id.toolbar_top);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    progressBar = findViewById(R.id.progressBar_fixture);
    lError = findViewById(R.id.lError);
    ivReload = findViewById(R.id.ivReload);
    tvError = findViewById(R.id.tvError);
    refreshLayout = this.findViewById(R.id.refresh);
    rvNews = findViewById(R.id.rvNews);

    layoutManager = new LinearLayoutManager(this);
    rvNews.setLayoutManager(layoutManager);
    rvNews.setItemAnimator(new DefaultItemAnimator());
    items = new ArrayList<>();
    // The adapter receives rvNews as well as the list, but it is attached to rvNews only in
    // loadVideos, once a non-empty first page arrives.
    adapter = new VideoAdapter(items, rvNews);
    apiClient = new AldemexApp(getApplicationContext());
    rvNews.addItemDecoration(new DividerItemDecoration(getApplicationContext()));

    loadVideos();
    // setupLoadMore only needs the adapter, which already exists at this point, so it can follow
    // the first request.
    setupLoadMore();

    refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        loadVideos();
      }
    });
    ivReload.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        loadVideos();
        // The spinner comes back and the error panel goes while the retry runs; loadVideos hides
        // the spinner again in every outcome.
        progressBar.setVisibility(View.VISIBLE);
        lError.setVisibility(View.GONE);
      }
    });
  }

  private void loadVideos() {
    page = 1;
    pageSize = 25;
    // Retrofit runs the call in the background and reports to this callback, where every branch,
    // and onFailure too, hides the spinner and stops the refresh indicator.
    apiClient.getApi().getAldemexTv(page, pageSize).enqueue(new Callback<VideoListResponse>() {
      @Override
      public void onResponse(Call<VideoListResponse> call, Response<VideoListResponse> response) {
        if (response.isSuccessful()) {
          if (response.body().getData().size() > 0) {
            progressBar.setVisibility(View.GONE);
            // A refresh replaces the whole list, including any footer or end item left from
            // paging; clear and addAll keep the same list object the adapter holds.
            items.clear();
            items.addAll(response.body().getData());
            adapter.notifyDataSetChanged();
            refreshLayout.setRefreshing(false);
            // The adapter is attached here, after the first data arrives, rather than in onCreate.
            rvNews.setAdapter(adapter);
          } else {
            progressBar.setVisibility(View.GONE);
            // An empty first page appends a single item titled DATA_END; the list is not cleared
            // on this path.
            endItem = new YoutubeVideo();
            endItem.setTitle("DATA_END");
            items.add(endItem);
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
      public void onFailure(Call<VideoListResponse> call, Throwable t) {
        progressBar.setVisibility(View.GONE);
        lError.setVisibility(View.VISIBLE);
        refreshLayout.setRefreshing(false);
      }
    });
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    // Wraps the base context so views inflated in this activity go through Calligraphy and pick up
    // the configured fonts.
    super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
  }

  private void setupLoadMore() {
    // The adapter calls this listener when it wants another page; the footer is added before the
    // wait so it is visible while the next page loads.
    adapter.setLoadMoreListener(new LoadMoreListener() {
      @Override
      public void onLoadMore() {
        // null entry acts as the loading footer
        items.add(null);
        adapter.notifyItemInserted(items.size() - 1);
        // The request starts only after a 2000 ms delay on the Handler's looper, so the footer
        // stays on screen at least two seconds.
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            loadMoreVideos();
          }
        }, 2000);
      }
    });
  }

  /**
   * Every branch below removes the last element as the null footer, so this must only run after
   * onLoadMore has added it. Example: with 25 videos plus the footer the list holds 26, and page
   * goes from 1 to 2 before page 2 is requested.
   */
  private void loadMoreVideos() {
    page++;
    pageSize = 25;
    apiClient.getApi().getAldemexTv(page, pageSize).enqueue(new Callback<VideoListResponse>() {
      @Override
      public void onResponse(Call<VideoListResponse> call, Response<VideoListResponse> response) {
        if (response.isSuccessful()) {
          if (response.body().getData().size() > 0) {
            items.remove(items.size() - 1);
            // After the footer is removed, size equals its former index: 26 items become 25 and
            // position 25 is reported removed.
            adapter.notifyItemRemoved(items.size());
            items.addAll(response.body().getData());
            adapter.notifyDataSetChanged();
            // setLoaded is called on every path of this callback and of onFailure, always after
            // the footer is gone.
            adapter.setLoaded();
          } else {
            items.remove(items.size() - 1);
            adapter.notifyItemRemoved(items.size());
            // An empty page swaps the footer for an item titled _END_OF_BADGE_DATA_ and calls
            // setEndReached(true) on the adapter.
            YoutubeVideo i = new YoutubeVideo();
            i.setTitle("_END_OF_BADGE_DATA_");
            items.add(i);
            adapter.setLoaded();
            adapter.setEndReached(true);
            adapter.notifyDataSetChanged();
          }
        } else {
          // A failed page takes its footer out and goes back a page, so the next load-more asks
          // for it again, and shows a toast.
          items.remove(items.size() - 1);
          adapter.notifyItemRemoved(items.size());
          adapter.setLoaded();
          page--;
          Toast.makeText(getApplicationContext(), R.string.load_badge_data_failed, Toast.LENGTH_SHORT).show();
        }
      }

      @Override
      public void onFailure(Call<VideoListResponse> call, Throwable t) {
        // A network failure is handled like an unsuccessful response: footer removed, page rolled
        // back and the same toast.
        items.remove(items.size() - 1);
        adapter.notifyItemRemoved(items.size());
        adapter.setLoaded();
        page--;
        Toast.makeText(getApplicationContext(), R.string.load_badge_data_failed, Toast.LENGTH_SHORT).show();
      }
    });
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The up arrow enabled in onCreate acts like Back; the call then still goes on to super.
    switch (item.getItemId()) {
      case android.R.id.home:
        onBackPressed();
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Draws a line under each visible row, spanning the RecyclerView's width inside its left and
   * right padding, using the divider_recycle_view drawable.
   */
  public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;

    public DividerItemDecoration(Context context) {
      // The drawable is loaded once here and reused, with new bounds, for every row drawn.
      divider = context.getResources().getDrawable(R.drawable.divider_recycle_view);
    }

    // draws the divider below each child view
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
      int left = parent.getPaddingLeft();
      int right = parent.getWidth() - parent.getPaddingRight();

      int childCount = parent.getChildCount();
      // Only the child views currently attached to the RecyclerView are visited, so the dividers
      // are redrawn as rows scroll in and out.
      for (int i = 0; i < childCount; i++) {
        View child = parent.getChildAt(i);

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

        // The line starts just below the child's bottom margin and is as tall as the drawable's
        // intrinsic height: a child bottom of 300, a bottom margin of 8 and a 2-pixel drawable
        // give bounds from 308 to 310.
        int top = child.getBottom() + params.bottomMargin;
        int bottom = top + divider.getIntrinsicHeight();

        divider.setBounds(left, top, right, bottom);
        divider.draw(c);
      }
    }
  }
}
