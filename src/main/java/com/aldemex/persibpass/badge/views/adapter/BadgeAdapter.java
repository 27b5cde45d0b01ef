/*
 * Shows badge rows in a RecyclerView and asks for more as the user scrolls. The row list belongs
 * to the caller and holds three kinds of entry: real badges, a null placeholder drawn as a loading
 * spinner, and a badge named _END_OF_BADGE_DATA_ drawn as the end-of-list row. A scroll listener
 * added in the constructor calls the LoadMoreListener once the last row is visible, then sets
 * loading so it fires only once. The caller must call resetLoading after each page arrives, and
 * setEndReached(true) to stop further requests.
 */
package com.aldemex.persibpass.badge.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.aldemex.persibpass.R;
import com.aldemex.persibpass.badge.model.Badge;
import com.aldemex.persibpass.helper.listener.LoadMoreListener;

import java.util.List;

public class BadgeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder; the values
     * only need to be distinct.
     */
    private final int viewTypeBadge = 0;
    private final int viewTypeLoading = 1;
    private final int viewTypeEnd  = 3;
    /**
     * True from the moment a load-more request fires until the owner calls resetLoading; it blocks
     * repeat triggers while the user keeps scrolling.
     */
    private boolean loading;
    private LoadMoreListener loadMoreListener;
    private List<Badge> badges;
    private RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    /**
     * Once true, reaching the bottom requests nothing more; the fragment sets it on an empty page
     * and clears it on pull-to-refresh.
     */
    private boolean endReached;
    /**
     * Scratch values refreshed on every scroll event for the bottom-of-list check.
     */
    private int totalItemCount, firstVisibleItem, visibleItemCount;

    public BadgeAdapter(List<Badge> badges, RecyclerView recyclerView) {
        this.badges = badges;
        this.recyclerView=recyclerView;
        // The cast needs a LinearLayoutManager already attached; the fragment sets one before it
        // builds this adapter.
        this.layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        this.endReached = false;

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
                // Worked case: with 10 items, first visible at 6 and 4 attached children, 10 <= 10
                // holds, so a request fires; with first visible at 5 it is 10 <= 9 and nothing
                // happens.
                visibleItemCount = recyclerView.getChildCount();
                // Request the next page once the last item is on screen
                if (!endReached && !loading && (totalItemCount <= (firstVisibleItem + visibleItemCount))) {
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                    }
                    // Set even when no listener is registered, so no later request can fire until
                    // resetLoading is called.
                    loading = true;
                }
            }


        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Each view type gets its own layout and holder class.
        switch (viewType) {

            case viewTypeBadge:
                view = inflater.inflate(R.layout.card_badge, parent, false);
                return new BadgeViewHolder(view);

            case viewTypeLoading:
                view = inflater.inflate(R.layout.loading_recyclerview_with_margin, parent, false);
                return new LoadingViewHolder(view);

            case viewTypeEnd:
                view = inflater.inflate(R.layout.end_recyclerview_without_view, parent, false);
                return new EndViewHolder(view);

        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Context context = holder.itemView.getContext();
        if (holder instanceof BadgeViewHolder) {
            // Locked badges show an overlay whose tap shows the not-enough-points toast; unlocked
            // ones set it to GONE, which matters because holders are reused across positions.
            if (!badges.get(position).getUnlocked()) {
                ((BadgeViewHolder) holder).unlockLayout.setVisibility(View.VISIBLE);
                ((BadgeViewHolder) holder).unlockLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(context, R.string.not_enough_point, Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                ((BadgeViewHolder) holder).unlockLayout.setVisibility(View.GONE);
            }
            // Glide loads the thumbnail into the reused image view, replacing whatever the holder
            // showed for an earlier position.
            Glide.with(context).load(badges.get(position).getImage().getThumb()).into(((BadgeViewHolder) holder).thumbnailView);
            ((BadgeViewHolder) holder).nameView.setText(badges.get(position).getName());
            ((BadgeViewHolder) holder).levelView.setText(String.valueOf(badges.get(position).getDescription()));
        } else if (holder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    /**
     * The null test has to come before the name test, since the loading placeholder has no name to
     * compare.
     */
    @Override
    public int getItemViewType(int position) {
        // A null item is the loading row; the sentinel name marks the end of the list
        if (badges.get(position) == null) {
            return viewTypeLoading;
        } else if (badges.get(position).getName().equals("_END_OF_BADGE_DATA_")) {
            return viewTypeEnd;
        }
        return viewTypeBadge;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return badges == null ? 0 : badges.size();
    }

    public void setOnLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * The fragment calls this after every next-page response, success or failure, so scrolling can
     * trigger again.
     */
    public void resetLoading() {
        this.loading = false;
    }

    public void setEndReached(boolean endReached) {
        this.endReached = endReached;
    }

    /**
     * Holder for the spinner row shown while a page loads.
     */
    private static class LoadingViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;

        LoadingViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressbar_rv);
        }
    }

    /**
     * Holder for the end-of-list row; it binds no data.
     */
    private static class EndViewHolder extends RecyclerView.ViewHolder {
        EndViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Keeps the views of one badge card so that binding does not search the layout every time.
     */
    private static class BadgeViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnailView;
        TextView nameView, levelView;
        LinearLayout unlockLayout;

        BadgeViewHolder(View view) {
            super(view);
            unlockLayout = view.findViewById(R.id.lUnlock);
            thumbnailView = view.findViewById(R.id.ivBadgeThumbnail);
            nameView = view.findViewById(R.id.tvBadgeName);
            levelView = view.findViewById(R.id.tvBadgeLevel);
        }
    }


}
