/*
 * Shows YoutubeVideo entries as thumbnail cards, plus a spinner row and an end row, and drives
 * endless scrolling. The caller owns the list and shares it by reference: a null entry is drawn as
 * the loading row, and an entry titled with the end marker is drawn as the end row. A scroll
 * listener added in the constructor calls the LoadMoreListener once the last row is in view, then
 * blocks further calls until setLoaded clears the loading flag; setEndReached(true) stops the
 * calls entirely. Tapping a card opens DetailVideoActivity with the video's fields as extras.
 */
package com.aldemex.persibpass.news.video.views.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.aldemex.persibpass.R;
import com.aldemex.persibpass.helper.listener.LoadMoreListener;
import com.aldemex.persibpass.news.latests.model.video.YoutubeVideo;
import com.aldemex.persibpass.news.video.views.ui.DetailVideoActivity;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Set when a load-more is triggered and cleared only by setLoaded, so one long scroll near the
     * bottom fires only one request.
     */
    private boolean loading;
    private int totalCount;
    private int visibleCount;
    private int firstVisible;

    /**
     * onCreateViewHolder switches on these three values, so only their distinctness matters.
     */
    private final int TYPE_VIDEO = 0;
    private final int TYPE_LOADING = 1;
    private final int TYPE_END = 3;

    private LoadMoreListener loadMoreListener;
    private boolean endReached;

    private List<YoutubeVideo> videos;

    public VideoAdapter(List<YoutubeVideo> listVideo, RecyclerView recyclerView) {
        videos = listVideo;
        // The RecyclerView must already have a LinearLayoutManager when the adapter is built;
        // otherwise this cast fails or the scroll listener dereferences null.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        endReached = false;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalCount = layoutManager.getItemCount();
                firstVisible = layoutManager.findFirstVisibleItemPosition();

                visibleCount = recyclerView.getChildCount();

                // ask for the next page once the end of the list comes into view
                if (!endReached) {
                    // For example, with 25 items, the first visible at position 20 and 5 attached
                    // children, 25 <= 25 triggers a load. Attached children can include partly
                    // visible rows.
                    if (!loading && totalCount <= (firstVisible + visibleCount)) {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }

                        // The flag is set even when no listener is registered, so no new trigger
                        // happens until setLoaded is called.
                        loading = true;
                    }
                }

            }
        });
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        LinearLayout card;
        ImageView thumbnail;
        TextView title;

        VideoViewHolder(View itemView){
            super(itemView);

            card = itemView.findViewById(R.id.card_video);
            thumbnail = itemView.findViewById(R.id.iv_thumbnail);
            title = itemView.findViewById(R.id.tv_title);
        }
    }

    public static class LoadingViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;

        LoadingViewHolder(View item) {
            super(item);
            progressBar = item.findViewById(R.id.progressbar_rv);
        }
    }

    public static class EndViewHolder extends RecyclerView.ViewHolder {

        EndViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * The caller must call this after every page result, success or failure, or scrolling will
     * never request another page.
     */
    public void setLoaded() {
        loading = false;
    }

    public void setEndReached(boolean val) {
        this.endReached = val;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder stays null only for a view type other than the three that getItemViewType
        // returns.
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;

        switch (viewType) {
            case TYPE_VIDEO:
                view = inflater.inflate(R.layout.card_index_persibtv, parent, false);
                holder = new VideoViewHolder(view);
                break;
            case TYPE_LOADING:
                view = inflater.inflate(R.layout.loading_recyclerview_with_margin, parent, false);
                holder = new LoadingViewHolder(view);
                break;
            case TYPE_END:
                view = inflater.inflate(R.layout.end_recyclerview_without_view, parent, false);
                holder = new EndViewHolder(view);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Context context = holder.itemView.getContext();

        if (holder instanceof VideoViewHolder) {
            VideoViewHolder vh = (VideoViewHolder) holder;

            // The launcher icon is set first so that a recycled holder stops showing the previous
            // card's image before Glide replaces it.
            vh.thumbnail.setImageResource(R.mipmap.ic_launcher);
            vh.title.setText(videos.get(position).getTitle());

            // dimens
            RequestOptions dimensOption = new RequestOptions().override(800, 300).dontAnimate();

            // round options
            RequestOptions roundOptions = RequestOptions.bitmapTransform(new RoundedCorners(12));

            // The thumbnail is loaded from YouTube's image host by the video's YouTube id, with
            // corners rounded to 12 px and a gray placeholder while it loads.
            Glide.with(context)
                    .load("https://img.youtube.com/vi/" + videos.get(position).getYoutubeId() + "/0.jpg").apply(roundOptions)
                    .placeholder(new ColorDrawable(Color.GRAY)).into(vh.thumbnail);

            // The listener is set again on each bind. openDetail reads the adapter position at
            // click time, so rows inserted or removed after binding do not open the wrong video.
            vh.card.setOnClickListener(v -> {
                openDetail(holder, context, v);
            });
        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder vh = (LoadingViewHolder) holder;
            vh.progressBar.setIndeterminate(true);
        }

    }

    private void openDetail(RecyclerView.ViewHolder holder, Context context, View v) {
        // The extras keys used here ("source" set to "video", "title", "youtube_id") are the ones
        // DetailVideoActivity reads.
        String id = String.valueOf(videos.get(holder.getAdapterPosition()).getId());
        Intent intent = new Intent(context, DetailVideoActivity.class);
        intent.putExtra("source", "video");
        intent.putExtra("id", id);
        intent.putExtra("title", videos.get(holder.getAdapterPosition()).getTitle());
        intent.putExtra("youtube_url", videos.get(holder.getAdapterPosition()).getYoutubeUrl());
        intent.putExtra("youtube_id", videos.get(holder.getAdapterPosition()).getYoutubeId());
        context.startActivity(intent);
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is the placeholder that the activity appends while the next page loads.
        if (videos.get(position) == null) {
            return TYPE_LOADING;
        }

        // Each non-null entry must have a non-null title, or equals throws here; only an exact
        // match with the marker text selects the end row.
        if (videos.get(position).getTitle().equals("_END_OF_BADGE_DATA_")) {
            return TYPE_END;
        }

        return TYPE_VIDEO;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView asks for no rows.
        return videos == null ? 0 : videos.size();
    }

}
