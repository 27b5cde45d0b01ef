/*
 * Drives a news feed list in which row 0 is a self-advancing slider of featured news and each
 * later row n shows newsList[n - 1]; an entry named "READ_MORE" becomes a card that opens the news
 * screen instead. News cards turn createdAt into a local time label, load the poster with Glide
 * and open the detail screen on click, and the first news row also shows a video block that each
 * news holder fills from its own request. The slider's timer posts sliderRunnable to handler every
 * 4 seconds, and bindPagerCard creates both, so it must run before the timer can be restarted when
 * the list reattaches. Scrolling to the end calls the LoadMoreListener, if one is set, and then
 * sets loadingMore.
 */
package com.aldemex.persibpass.news.latests.views.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.aldemex.persibpass.R;
import com.aldemex.persibpass.helper.WrapContentViewPager;
import com.aldemex.persibpass.helper.listener.LoadMoreListener;
import com.aldemex.persibpass.main.views.adapter.BeritaUtamaSlidingImageAdapter;
import com.aldemex.persibpass.news.latests.model.list.NewsItem;
import com.aldemex.persibpass.news.latests.model.video.VideoListResponse;
import com.aldemex.persibpass.news.latests.model.video.YoutubeVideo;
import com.aldemex.persibpass.news.latests.views.ui.NewsActivity;
import com.aldemex.persibpass.news.latests.views.ui.NewsDetailActivity;
import com.aldemex.persibpass.news.video.views.ui.DetailVideoActivity;
import com.aldemex.persibpass.news.video.views.ui.AldemexTVIndexActivity;
import com.aldemex.persibpass.services.api.AldemexApp;
import com.viewpagerindicator.CirclePageIndicator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static so the static holder classes can reach it; constructing a second adapter replaces it
     * for all holders.
     */
    static Context context;
    /**
     * Static for the same reason: PagerViewHolder reads its size when it is constructed, so the
     * adapter must be built before any holder.
     */
    private static List<NewsItem> sliderNews;
    /**
     * Replaced by startSliderTimer each time, because a cancelled java.util.Timer cannot schedule
     * new tasks.
     */
    Timer sliderTimer;
    private List<NewsItem> newsList;

    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder.
     */
    private final int pagerType = 0;
    private final int newsType = 1;
    private final int moreType = 4;
    /**
     * Set once the load-more check fires; while it is true, later scrolls do not fire it again.
     */
    private boolean loadingMore;
    private boolean finished;
    private int visibleItemCount;
    private int totalItemCount;
    private int firstVisibleItem;
    // Slider handler
    private Handler handler;
    /**
     * handler and sliderRunnable are both created in bindPagerCard, and startSliderTimer posts
     * them, so the timer must not start before the slider row is bound.
     */
    private Runnable sliderRunnable;
    // Slider variables
    private int currentPage;
    private BeritaUtamaSlidingImageAdapter sliderAdapter;

    private LoadMoreListener loadMoreListener;

    public NewsAdapter(Context context, List<NewsItem> sliderNews, List<NewsItem> newsList,
                       RecyclerView recyclerView, BeritaUtamaSlidingImageAdapter sliderAdapter) {
        NewsAdapter.context = context;
        NewsAdapter.sliderNews = sliderNews;
        this.newsList = newsList;
        this.sliderAdapter = sliderAdapter;

        // The RecyclerView must already have a LinearLayoutManager: the cast fails on any other
        // manager, and the scroll check needs findFirstVisibleItemPosition.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        finished = false;

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItemCount = layoutManager.getItemCount();
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                visibleItemCount = recyclerView.getChildCount();

                // Fires when the item count is no more than the first visible index plus the child
                // count. For example, first 3, 5 children and 7 items gives 7 <= 8, so it fires.
                if (!finished && !loadingMore && totalItemCount <= (firstVisibleItem + visibleItemCount)) {
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                    }

                    // Set even when no listener is attached, so the check fires at most once while
                    // loadingMore stays true.
                    loadingMore = true;
                }
            }
        });
        // The slider's timer runs only while the list is on screen: it stops when the list leaves
        // the window (tab change, screen closed) and starts again when the list comes back.
        recyclerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // sliderTimer is non-null only after bindPagerCard has created handler and
                // sliderRunnable, so this guard keeps the new timer from posting through a null
                // handler.
                if (sliderTimer != null) {
                    startSliderTimer();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (sliderTimer != null) {
                    sliderTimer.cancel();
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // getItemViewType yields only these three codes, so one branch always sets viewHolder.
        switch (viewType) {
            case pagerType:
                itemView = inflater.inflate(R.layout.pager_berita_utama, parent, false);
                viewHolder = new PagerViewHolder(itemView);
                break;
            case newsType:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_berita, parent, false);
                viewHolder = new NewsViewHolder(itemView);
                break;
            case moreType:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_more, parent, false);
                viewHolder = new MoreViewHolder(itemView);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Dispatches on the holder's own type, so each cast matches the holder class that
        // onCreateViewHolder built for that code.
        switch (holder.getItemViewType()) {
            case pagerType:
                bindPagerCard((PagerViewHolder) holder);
                break;

            case newsType:
                bindNewsCard((NewsViewHolder) holder, position);
                break;

            case moreType:
                bindMoreCard((MoreViewHolder) holder);
                break;
        }
    }

    /**
     * The listener needs no row data, so every more card opens NewsActivity the same way.
     */
    private void bindMoreCard(MoreViewHolder holder) {
        holder.moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // buka halaman berita
                Intent intent = new Intent(context, NewsActivity.class);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Binds the slider row: it attaches the shared sliderAdapter, makes a new handler and
     * runnable, restarts the auto-advance timer and hooks up the indicator.
     */
    private void bindPagerCard(final PagerViewHolder holder) {
        final ViewPager pager = holder.getPager(); // get holder view
        CirclePageIndicator pageIndicator = holder.getIndicator();
        // for auto sliding
        final int slideCount = sliderNews.size();
        // Reads the holder's static index, which nothing in this adapter writes, so each bind
        // starts the count from 0.
        currentPage = holder.getCurrentPageIndex();

        // view pager behaviour
        pager.setAdapter(sliderAdapter);
        // With clipping off and 75 px of padding on each side, neighbouring pages stay visible at
        // the edges, 25 px apart.
        pager.setClipToPadding(false);
        pager.setPadding(75, 0, 75, 0);
        pager.setPageMargin(25);
        // set auto sliding timer
        handler = new Handler();
        sliderRunnable = new Runnable() {
            @Override
            public void run() {
                // Wraps around: with 3 slides, page 2 goes back to 0; any other page advances by
                // one, for example 0 to 1.
                if (currentPage == slideCount - 1) {
                    currentPage = 0;
                } else {
                    currentPage = currentPage + 1;
                }
                pager.setCurrentItem(currentPage, true);
            }
        };
        // Cancels the timer from an earlier bind, so two timers never advance the pager at once.
        if (sliderTimer != null) {
            sliderTimer.cancel();
        }

        startSliderTimer();

        // indikator setup
        pageIndicator.setViewPager(pager);
        // Converts 5 dp to pixels: at density 2.0 the radius is 10 px.
        float density = context.getResources().getDisplayMetrics().density;
        pageIndicator.setRadius(5 * density);

        // set listener
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // Keeps currentPage in step with manual swipes, so the next tick moves on from the
                // page the user chose.
                currentPage = i;
            }

            @Override
            public void onPageScrolled(int i, float v, int pixelOffset) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /** Starts a new timer that moves the slider one page every 4 seconds. */
    private void startSliderTimer() {
        sliderTimer = new Timer();
        sliderTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the timer's own thread, so the page change is posted to
                // the handler created during binding on the main thread, where views may be
                // changed.
                handler.post(sliderRunnable);
            }
        }, 4000, 4000);
    }

    @Override
    public int getItemViewType(int position) {
        // Row 0 is always the slider; every other row n maps to newsList[n - 1].
        if (position == 0) {
            return pagerType;
        }
        // An entry whose name equals "READ_MORE" becomes a more card; a null name throws here.
        if (newsList.get(position - 1).getName().equals("READ_MORE")) {
            return moreType;
        } else {
            return newsType;
        }
    }

    private void bindNewsCard(final NewsViewHolder holder, final int position) {
        // setup section
        if (position == 1) {
            holder.videoLayout.setVisibility(View.VISIBLE);
            holder.topLayout.setVisibility(View.VISIBLE);
            holder.videoLabel.setVisibility(View.VISIBLE);
        } else {
            holder.videoLayout.setVisibility(View.GONE);
            holder.topLayout.setVisibility(View.GONE);
            holder.videoLabel.setVisibility(View.GONE);
        }
        // news card
        holder.getPhoto().setImageResource(R.mipmap.ic_launcher);
        holder.getTitle().setText(newsList.get(position - 1).getName());

        // Assumes createdAt begins "yyyy-MM-dd" and then a separator with "HH:mm" at index 11, in
        // UTC (the trailing 'Z'). A shorter string throws StringIndexOutOfBoundsException, which
        // the catch does not handle.
        String date = newsList.get(position - 1).getCreatedAt().substring(0, 10);
        String time = newsList.get(position - 1).getCreatedAt().substring(11, 16);

        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The string carries no zone of its own, so the parser is set to UTC to read it as that
        // instant.
        input.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date createdDate = input.parse(date + " " + time);
            // Shown in the device's zone; an English locale keeps month names fixed, e.g.
            // "2020-03-05T14:30:00Z" shows as "14:30 - 5 Mar 2020" in UTC.
            SimpleDateFormat output = new SimpleDateFormat("HH:mm - d MMM yyyy",
                    Locale.ENGLISH);
            holder.getDate().setText(output.format(createdDate));
        } catch (ParseException e) {
            // Clears the date so a reused holder does not keep the previous row's text.
            holder.getDate().setText("");
            e.printStackTrace();
        }

        // Loads the poster's medium image into the same ImageView, replacing the icon set above.
        Glide.with(context) // load from Glide
                .load(newsList.get(position - 1).getPoster().getMedium())
                .into(holder.getPhoto());

        holder.getCardLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String newsID = String.valueOf(newsList.get(position - 1).getId());
                String newsCate;
                // The check matters because get(0) throws on an empty category list.
                if (newsList.get(position - 1).getCategories().size() != 0) {
                    newsCate = newsList.get(position - 1).getCategories().get(0).getName();
                }

                // buka halaman detail news
                Intent intent = new Intent(context, NewsDetailActivity.class);
                intent.putExtra("source", "news");
                intent.putExtra("id", newsID);
                intent.putExtra("title", newsList.get(position - 1).getName());

                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Adds one row for the slider, so 5 items give 6 rows; a null list gives 0 rows, so the
        // slider row is not shown either.
        return (newsList == null) ? 0 : newsList.size() + 1;
    }

    /**
     * Holder for the slider row. pager and currentPageIndex are static and shared by all
     * instances, so getPager returns the pager of the most recently constructed holder.
     */
    public static class PagerViewHolder extends RecyclerView.ViewHolder {
        private static WrapContentViewPager pager;
        private static int currentPageIndex;
        private int slideCount = sliderNews.size();
        private CirclePageIndicator indicator;

        public PagerViewHolder(View v) {
            super(v);
            pager = v.findViewById(R.id.viewpager_berita_utama);
            indicator = v.findViewById(R.id.indicator_match);
        }

        public ViewPager getPager() {
            return pager;
        }

        public CirclePageIndicator getIndicator() {
            return indicator;
        }

        public int getCurrentPageIndex() {
            return currentPageIndex;
        }
    }

    /**
     * Holder for a news card; it also carries the video block that bindNewsCard shows only on the
     * first news row.
     */
    public static class NewsViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout videoLayout, topLayout;
        LinearLayout cardLayout;
        ImageView photo, videoImage;
        TextView title, date, videoLabel;

        public NewsViewHolder(View view) {
            super(view);
            videoLayout = view.findViewById(R.id.layoutVideo);
            topLayout = view.findViewById(R.id.layout_top);
            cardLayout = view.findViewById(R.id.cardBerita);
            photo = view.findViewById(R.id.iv_foto_berita);
            videoImage = view.findViewById(R.id.imgVideo);
            title = view.findViewById(R.id.tv_title_berita);
            date = view.findViewById(R.id.tv_tanggal_berita);
            videoLabel = view.findViewById(R.id.tv_video);

            // Open Youtube video
            new AldemexApp(context).getApi().getAldemexTv(1, 1).enqueue(new Callback<VideoListResponse>() {
                @Override
                public void onResponse(Call<VideoListResponse> call, Response<VideoListResponse> response) {
                    if(response.isSuccessful()) {
                        // Throws if the body or its data is null; an empty list leaves the block
                        // without a video.
                        if (response.body().getData().isEmpty()) return;
                        final YoutubeVideo video = response.body().getData().get(0);

                        //load Video thumbnail image
                        String url = "https://img.youtube.com/vi/" + video.getYoutubeId() + "/0.jpg";
                        Glide.with(context)
                                .load(url).into(videoImage);

                        // The click sends this response's video id, title, URL and YouTube id to
                        // the detail screen.
                        videoLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String videoID = String.valueOf(video.getId());

                                // buka halaman detail video
                                Intent intent = new Intent(context, DetailVideoActivity.class);
                                intent.putExtra("source", "video");
                                intent.putExtra("id", videoID);
                                intent.putExtra("title", video.getTitle());
                                intent.putExtra("youtube_url", video.getYoutubeUrl());
                                intent.putExtra("youtube_id", video.getYoutubeId());

                                context.startActivity(intent);
                            }
                        });// end listener
                    }else {
                        // A non-success HTTP status shows a short toast, while a network failure
                        // reaches onFailure and shows nothing.
                        Toast.makeText(context, "tidak dapat memuat data...", Toast.LENGTH_SHORT).show();
                    } //end else
                }
                @Override
                public void onFailure(Call<VideoListResponse> call, Throwable t) { }
            });
            // The label opens the video index screen whether or not the request succeeded.
            videoLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, AldemexTVIndexActivity.class);
                    context.startActivity(i);
                }
            });
        }

        public ImageView getPhoto() {
            return photo;
        }

        public TextView getTitle() {
            return title;
        }

        public TextView getDate() {
            return date;
        }

        public LinearLayout getCardLayout() {
            return cardLayout;
        }
    }

    /**
     * Holder for the more card; bindMoreCard attaches its click.
     */
    public static class MoreViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout moreLayout;

        public MoreViewHolder(View view) {
            super(view);
            moreLayout = view.findViewById(R.id.lMore);
        }
    }
}
