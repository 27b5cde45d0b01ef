/*
 * Backs a RecyclerView of news cards that loads more rows as the user scrolls, with each row's
 * kind chosen from the list entry itself. A null entry shows a spinner row, an item named
 * "_END_OF_BADGE_DATA_" shows an end footer, and any other entry shows a news card. A scroll
 * listener registered in the constructor reads the layout manager on every scroll and calls the
 * LoadMoreListener once the last row is visible. After that call the adapter stays in a loading
 * state until onLoadFinished is called, and setEndReached(true) stops further calls. Tapping a
 * card opens NewsDetailActivity with that item's id and title.
 */
package com.aldemex.persibpass.news.latests.views.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.aldemex.persibpass.R;
import com.aldemex.persibpass.helper.listener.LoadMoreListener;
import com.aldemex.persibpass.news.latests.model.list.NewsItem;
import com.aldemex.persibpass.news.latests.views.ui.NewsDetailActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class NewsAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder; only
     * their being distinct matters.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private final int VIEW_TYPE_END = 3;

    private LoadMoreListener loadMoreListener;
    /**
     * Blocks repeat load-more calls while scroll events keep arriving; it is set when a call fires
     * and cleared only by onLoadFinished.
     */
    private boolean isLoading;
    /**
     * Snapshot values overwritten on every onScrolled call and read only there.
     */
    private int visibleItemCount, totalItemCount, firstVisibleItem;

    static Context context;
    /**
     * The caller's list is kept by reference, so changes the caller makes show up here, but the
     * caller must send the matching notify calls.
     */
    private List<NewsItem> newsList;
    private boolean endReached;
    private RecyclerView recyclerView;

    public NewsAdapter2(Context context, List<NewsItem> rowsList, RecyclerView recyclerView) {
        this.context = context;
        this.newsList = rowsList;
        this.recyclerView = recyclerView;



        // The RecyclerView must already have a LinearLayoutManager set before this constructor
        // runs, because the listener below reads it on every scroll.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        endReached = false;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItemCount = layoutManager.getItemCount();
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                visibleItemCount = recyclerView.getChildCount();

                // The bottom has been reached when the visible rows cover the last index, for
                // example 25 items, first visible 20 and 5 child views gives 25 <= 25. The test
                // runs on any scroll, including upward scrolls.
                if (endReached == false && !isLoading && totalItemCount <= firstVisibleItem + visibleItemCount) {
                    if (loadMoreListener != null) {
                        //call on loadmore method on Activity when layout manager close to end
                        loadMoreListener.onLoadMore();
                    }
                    // Set even when no listener is registered, so no further call happens until
                    // onLoadFinished.
                    isLoading = true;
                }
            }
        });
    }

    public void setLoadMoreListener(LoadMoreListener mLoadMoreListener) {
        this.loadMoreListener = mLoadMoreListener;
    }

    /**
     * The caller must call this after every load, whether it succeeds or fails, or paging stays
     * stuck.
     */
    public void onLoadFinished() {
        isLoading = false;
    }

    /**
     * While true, the scroll check never fires, whatever the scroll position.
     */
    public void setEndReached(boolean endReached) {
        this.endReached = endReached;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        switch (viewType) {
            case VIEW_TYPE_LOADING:
                view = inflater.inflate(R.layout.loading_recyclerview_with_margin, parent, false);
                return new LoadingViewHolder(view);
            case VIEW_TYPE_END:
                view = inflater.inflate(R.layout.end_recyclerview_without_view, parent, false);
                return new EndViewHolder(view);
            case VIEW_TYPE_ITEM:
                view = inflater.inflate(R.layout.card_index_news, parent, false);
                return new NewsViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Uses the holder's own context for Glide and for starting the detail activity.
        Context context = holder.itemView.getContext();

        if (holder instanceof NewsViewHolder) {
            NewsViewHolder newsViewHolder = (NewsViewHolder) holder;
            // Recycled holders may still show an older image, so the placeholder is set before
            // Glide's asynchronous load replaces it.
            newsViewHolder.imageView.setImageResource(R.mipmap.ic_launcher);
            newsViewHolder.titleView.setText(newsList.get(position).getName());
            // With a null or empty createdAt, the date view keeps whatever text it already has.
            if (newsList.get(position).getCreatedAt() != null && !newsList.get(position).getCreatedAt().equals("")) {
                String targetDateString = newsList.get(position).getCreatedAt();
                // The 'Z' marker means UTC, so the time is parsed in UTC and shown in the device's
                // own time zone.
                SimpleDateFormat targetDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                targetDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date targetDate = null;
                try {
                    targetDate = targetDateFormat.parse(targetDateString);
                    // The output uses the device's default time zone and locale, giving text in
                    // the form "d MMM yyyy - HH:mm".
                    SimpleDateFormat formatter = new SimpleDateFormat("d MMM yyyy - HH:mm");
                    newsViewHolder.dateView.setText(formatter.format(targetDate));
                } catch (ParseException e) {
                    // If the text does not match the UTC pattern, the date is left blank instead
                    // of failing the bind.
                    newsViewHolder.dateView.setText("");
                    e.printStackTrace();
                }
            }

            // Glide center-crops the image, rounds its corners with a 16-pixel radius and requests
            // it at 80 by 80.
            RequestOptions options = new RequestOptions()
                    .transforms(new CenterCrop(), new RoundedCorners(16))
                    .override(80, 80);
            // getPoster() must be non-null for every card row.
            Glide.with(context)
                    .load(newsList.get(position).getPoster().getMedium())
                    .apply(options)
                    .into(newsViewHolder.imageView);

            newsViewHolder.cardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the holder's position at click time rather than the bound position, so
                    // the click still finds the right item after rows are inserted or removed.
                    String id = String.valueOf(newsList.get(holder.getAdapterPosition()).getId());
                    Intent intent = new Intent(context, NewsDetailActivity.class);
                    intent.putExtra("source", "news");
                    intent.putExtra("id", id);
                    intent.putExtra("title", newsList.get(holder.getAdapterPosition()).getName());
                    context.startActivity(intent);
                }
            });

        } else if (holder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The null check has to come first because the next branch calls getName() on the entry.
        if (newsList.get(position) == null) {
            return VIEW_TYPE_LOADING;
        } else if (newsList.get(position).getName().equals("_END_OF_BADGE_DATA_")) {
            return VIEW_TYPE_END;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return newsList == null ? 0 : newsList.size();
    }

    public static class LoadingViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            // The loading layout must contain a view with id progressbar_rv.
            progressBar = itemView.findViewById(R.id.progressbar_rv);
        }
    }

    /**
     * Holds no views of its own, so the end footer needs no binding.
     */
    public static class EndViewHolder extends RecyclerView.ViewHolder {
        public EndViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the card's views, looked up once per inflated layout so they can be reused on every
     * bind.
     */
    public static class NewsViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView titleView;
        TextView dateView;
        LinearLayout cardLayout;

        public NewsViewHolder(View itemView) {
            super(itemView);
            cardLayout = itemView.findViewById(R.id.cardBerita);
            imageView = itemView.findViewById(R.id.iv_foto_berita);
            titleView = itemView.findViewById(R.id.tv_title_berita);
            dateView = itemView.findViewById(R.id.tv_tanggal_berita);
        }
    }
}
