/*
 * Shows inbox messages in a RecyclerView as cards, a loading row or an end-of-list row, and asks
 * its owner for more data as the user scrolls. The constructor adds a scroll listener to the given
 * RecyclerView. That listener calls the LoadMoreListener once the last rows come into view, then
 * sets a loading flag that blocks further calls until resetLoading runs; setEndReached stops the
 * calls altogether. Tapping a card either opens a confirmation dialog that starts WebActivity with
 * the message's link, or shows and hides the long message text. Each bind reads the same list
 * object passed in, so the owner changes that list and then notifies the adapter.
 */
package com.aldemex.persibpass.inbox.views.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.aldemex.persibpass.R;
import com.aldemex.persibpass.helper.listener.LoadMoreListener;
import com.aldemex.persibpass.inbox.model.InboxMessage;
import com.aldemex.persibpass.web.WebActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class InboxAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder; each one
     * must map to a layout there.
     */
    private final int TYPE_CARD = 0;
    private final int TYPE_LOADING = 1;
    private final int TYPE_END = 3;

    private final Context context;
    /**
     * True from the moment a next page is requested until the owner calls resetLoading; while it
     * is true, scrolling requests nothing more.
     */
    private boolean loading;
    private LoadMoreListener loadMoreListener;
    /**
     * Shared with the owner, which adds to it and clears it; a null entry is shown as a loading
     * row.
     */
    private List<InboxMessage> items;

    private LinearLayoutManager layoutManager;
    private int totalItemCount, lastVisibleItem, visibleItemCount;
    /**
     * Set by the owner once a page comes back empty, so scrolling stops asking for more until it
     * is set false again.
     */
    private boolean endReached;

    public InboxAdapter(List<InboxMessage> items, RecyclerView recyclerView, Context context) {

        this.items = items;
        this.context = context;

        // The cast requires the RecyclerView to already have a LinearLayoutManager, so the owner
        // must set one before building this adapter.
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        endReached = false;

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                super.onScrolled(recyclerView, dx, dy);

                // Example: with 10 items, 5 child views and the last visible position at 4, 10 <=
                // 9 is false and nothing happens; once position 5 is visible, 10 <= 10 holds and
                // one request is made.
                totalItemCount = layoutManager.getItemCount();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                visibleItemCount = recyclerView.getChildCount();

                // request the next page once the end of the list comes into view
                if (!endReached && !loading && totalItemCount <= lastVisibleItem + visibleItemCount) {
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                    }
                    // The flag is set even when no listener is registered, so no further request
                    // fires until resetLoading is called.
                    loading = true;
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {

        // A null entry gives the loading row, an entry whose subject is the end marker gives the
        // end row, and anything else is a card; the subject is read directly, so every non-null
        // entry is expected to carry a non-null subject.
        if(items.get(position) == null) return TYPE_LOADING;
        if (items.get(position).getSubject().equals("_END_OF_INBOX_DATA_")) return TYPE_END;
        return TYPE_CARD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v;

        // Inflates the layout for the view type; any type other than the three known ones returns
        // null.
        switch(viewType) {
            case TYPE_CARD:
                v = inflater.inflate(R.layout.card_inbox, parent, false);
                return new CardViewHolder(v);
            case TYPE_LOADING:
                v = inflater.inflate(R.layout.loading_recyclerview_with_margin, parent, false);
                return new LoadingViewHolder(v);
            case TYPE_END:
                v = inflater.inflate(R.layout.end_recyclerview_without_view, parent, false);
                return new EndViewHolder(v);
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        Context context = holder.itemView.getContext();

        if (holder instanceof CardViewHolder) {

            // The image is shown only when the URL is neither null nor empty; otherwise it is set
            // GONE, so a recycled card does not show the previous message's picture.
            if (items.get(position).getRelatedImage() != null && !items.get(position).getRelatedImage().equals("")) {
                CardViewHolder cardHolder = (CardViewHolder) holder;
                cardHolder.relatedImage.setVisibility(View.VISIBLE);
                Glide.with(context).
                        load(items.get(position).getRelatedImage()).
                        into(cardHolder.relatedImage);
            } else {
                ((CardViewHolder) holder).relatedImage.setVisibility(View.GONE);
            }
            CardViewHolder cardHolder = (CardViewHolder) holder;
            cardHolder.subjectText.setText(items.get(position).getSubject());
            cardHolder.shortMessageText.setText(items.get(position).getShortMessage());
            cardHolder.longMessageText.setText(items.get(position).getLongMessage());
            cardHolder.dateText.setText(formatDate(items.get(position).getCreatedAt()));

            try {
                // A message with a link opens the link dialog on a tap anywhere on the card;
                // without a link but with a long message, a tap on the inner card layout toggles
                // that message. The position is captured at bind time, so the listener reads
                // whatever entry sits at that index when tapped.
                if (items.get(position).getRelatedUrl() != null) {
                    holder.itemView.setOnClickListener((view) -> openItemLink(position, view));
                } else if (items.get(position).getLongMessage() != null) {
                    cardHolder.cardLayout.setOnClickListener((view) -> toggleLongMessage(holder, view));
                } else {
                    // A recycled card keeps no listener of the message it showed before.
                    holder.itemView.setOnClickListener(null);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } else if (holder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    private void openItemLink(int position, View view) {
        openLinkDialog(items.get(position).getRelatedUrl());
    }

    private void toggleLongMessage(RecyclerView.ViewHolder holder, View view) {
        CardViewHolder cardHolder = (CardViewHolder) holder;
        // Branches on the current visibility: GONE becomes VISIBLE and fades in from alpha 0 to 1;
        // otherwise the layout starts fading toward 0, is set GONE at once and every row is bound
        // again.
        if (cardHolder.longMessageLayout.getVisibility() == View.GONE) {
            cardHolder.longMessageLayout.setVisibility(View.VISIBLE);
            cardHolder.longMessageLayout.setAlpha(0.0f);
            cardHolder.longMessageLayout.animate().
                    translationY(cardHolder.longMessageLayout.getHeight()).
                    alpha(1.0f).
                    setListener(null);

        } else {
            cardHolder.longMessageLayout.setAlpha(1.0f);
            cardHolder.longMessageLayout.animate().
                    translationY(cardHolder.longMessageLayout.getHeight()).
                    alpha(0.0f).
                    setListener(null);
            cardHolder.longMessageLayout.setVisibility(View.GONE);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    public void setOnLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Called by the owner when a requested page has arrived or failed, so the next scroll to the
     * end can request again.
     */
    public void resetLoading() {
        loading = false;
    }

    /**
     * True stops all further load requests; the fragment sets it back to false on refresh.
     */
    public void setEndReached(boolean endReached) {
        this.endReached = endReached;
    }

    @SuppressLint("SimpleDateFormat")
    private String formatDate(String date) {

        // Expects text shaped like yyyy-MM-ddTHH:mm:ss.000+07:00: the T becomes a space and that
        // exact suffix is cut, leaving yyyy-MM-dd HH:mm:ss for the parser. Any other suffix stays
        // in place.
        date = date.replace("T", " ");
        date = date.replace(".000+07:00", "");
        // The pattern has no zone, so parsing and formatting both use the device's default time
        // zone and the clock time stays as written.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            Date startDate = dateFormat.parse(date);
            // Rewritten as hour:minute, full day name, day, full month name and year, with the
            // names in Indonesian.
            SimpleDateFormat newDateFormat = new SimpleDateFormat("HH:mm EEEE, dd MMMM yyyy", new Locale("id", "ID"));
            date = newDateFormat.format(startDate);
        } catch (ParseException e) {
            // If parsing fails, the partly rewritten string is returned as is.
            e.printStackTrace();
        }

        return date;
    }

    private void openLinkDialog(String url) {

        // Builds a yes/no confirmation in Indonesian that shows the target link; both buttons
        // start with null listeners.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("Lanjutkan ke browser")
                .setMessage("Anda akan dialihkan ke alamat tautan " + url)
                .setPositiveButton("Ya", null)
                .setNegativeButton("Tidak", null)
                .create();

        // The real handlers are attached once the dialog is shown, because getButton returns null
        // before then. Handlers attached this way do not close the dialog on their own, so each
        // one calls dismiss.
        dialog.setOnShowListener(dialogInterface -> onDialogShown(dialog, url, dialogInterface));
        dialog.show();
    }

    private void onDialogShown(AlertDialog dialog, String url, DialogInterface dialogInterface) {

        dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setOnClickListener(view -> onConfirmOpenLink(url, dialog, view));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                .setOnClickListener(view -> onCancelDialog(dialog, view));
        // Both buttons are drawn black, using ContextCompat.getColor from API 23 (M) up and the
        // older Resources.getColor below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context, R.color.black));
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.black));
        }else{
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.black));
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.black));
        }
    }

    private void onConfirmOpenLink(String url, AlertDialog dialog, View view) {
        // Starts WebActivity with a fixed title and the link under the extras "title" and "url",
        // then closes the dialog.
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title", "ALDEMEX.CO.ID");
        intent.putExtra("url", url);
        context.startActivity(intent);
        dialog.dismiss();
    }

    private static void onCancelDialog(AlertDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Looks up the card's views once, when the row is created, so binding only sets their content.
     */
    private static class CardViewHolder extends RecyclerView.ViewHolder {

        LinearLayout cardLayout;
        LinearLayout longMessageLayout;
        ImageView relatedImage;
        TextView subjectText;
        TextView dateText;
        TextView shortMessageText;
        TextView longMessageText;

        CardViewHolder(View view) {
            super(view);
            cardLayout = view.findViewById(R.id.ll_card_inbox);
            longMessageLayout = view.findViewById(R.id.ll_long_message);
            relatedImage = view.findViewById(R.id.iv_related_image);
            subjectText = view.findViewById(R.id.tv_subject);
            dateText = view.findViewById(R.id.tv_date);
            shortMessageText = view.findViewById(R.id.tv_short_message);
            longMessageText = view.findViewById(R.id.tv_long_message);
        }
    }

    /**
     * Holds the loading row's progress bar, which is made indeterminate on bind.
     */
    private static class LoadingViewHolder extends RecyclerView.ViewHolder{

        private ProgressBar progressBar;

        LoadingViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressbar_rv);
        }
    }

    /**
     * The end row has nothing to bind.
     */
    private static class EndViewHolder extends RecyclerView.ViewHolder{

        EndViewHolder(View view){
            super(view);
        }
    }
}
