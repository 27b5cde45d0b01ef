/*
 * Shows a paged list of rewards in a RecyclerView with three row kinds: a null entry is a loading
 * row, an entry whose name is the end marker is an end row, and any other entry is a reward card.
 * A scroll listener calls the LoadMoreListener once the last row comes into view, then makes no
 * more calls until onLoadMoreFinished; after setEndOfData(true) it makes none at all. The list is
 * the fragment's own list, which RedeemFragment changes and then notifies about. Tapping redeem
 * checks the balance given at construction, confirms in a dialog, waits two seconds under a
 * progress dialog, posts the claim and on success asks the fragment to reload points.
 */
package com.aldemex.persibpass.redeem.views.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;
import com.aldemex.persibpass.R;
import com.aldemex.persibpass.helper.listener.LoadMoreListener;
import com.aldemex.persibpass.redeem.model.Reward;
import com.aldemex.persibpass.redeem.views.ui.RedeemFragment;
import com.aldemex.persibpass.services.api.AldemexApp;

import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RewardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Codes returned by getItemViewType and switched on in onCreateViewHolder; each must stay
     * distinct.
     */
    private final int VIEW_TYPE_LOADING = 0;
    private final int VIEW_TYPE_ITEM = 1;
    private final int VIEW_TYPE_END = 2;

    /**
     * Same list object RedeemFragment adds to and clears, so every change there must be followed
     * by a notify call on this adapter.
     */
    private List<Reward> rewards;
    private RecyclerView recyclerView;
    private LoadMoreListener loadMoreListener;
    private RedeemFragment fragment;

    /**
     * True from the moment a page is requested until onLoadMoreFinished; while true, scrolling
     * asks for nothing.
     */
    private boolean isLoading;
    /**
     * Scroll metrics overwritten on every onScrolled call and read only inside it.
     */
    private int visibleItemCount;
    private int firstVisibleItem;
    private int totalItemCount;

    /**
     * One dialog per adapter, shown before each claim and dismissed in each claim callback.
     */
    private ProgressDialog progressDialog;
    private Context context;
    /**
     * Balance at construction time; it is not updated after a claim until the fragment builds a
     * new adapter.
     */
    private int points;
    /**
     * Once true, the scroll listener stops requesting pages; a new adapter starts it at false
     * again.
     */
    private boolean isEndOfData;

    /**
     * Unboxes points at once, so a null points value throws here; also registers a scroll
     * listener, so each new adapter adds another listener to the same RecyclerView (RedeemFragment
     * clears the earlier ones first).
     */
    public RewardAdapter(List<Reward> rewards, RecyclerView recyclerView, RedeemFragment fragment, Context context, Integer points) {
        this.rewards = rewards;
        this.recyclerView = recyclerView;
        this.fragment = fragment;
        this.points = points;
        this.context = context;

        progressDialog = new ProgressDialog(context);

        // The cast requires the RecyclerView to already have a LinearLayoutManager, which
        // RedeemFragment sets before any adapter is built.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        isEndOfData = false;

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Example: 10 rows, first visible row 4 and 6 rows on screen gives 10 <= 4 + 6, so
                // a page is requested; with first visible row 3 it is 10 <= 9, so nothing happens.
                totalItemCount = layoutManager.getItemCount();

                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                visibleItemCount = recyclerView.getChildCount();

                // ask for the next page once the end of the list comes into view
                if ((!isEndOfData) && (!isLoading) && (totalItemCount <= firstVisibleItem + visibleItemCount)) {
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                    }
                    // Set after the call so repeated onScrolled events during the same fling
                    // trigger only one request.
                    isLoading = true;
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View v;

        switch (viewType) {
            case VIEW_TYPE_LOADING:
                v = inflater.inflate(R.layout.loading_recyclerview_with_margin, parent, false);
                viewHolder = new LoadingViewHolder(v);
                break;

            case VIEW_TYPE_ITEM:
                v = inflater.inflate(R.layout.card_reward, parent, false);
                viewHolder = new RewardViewHolder(v);
                break;

            case VIEW_TYPE_END:
                v = inflater.inflate(R.layout.end_recyclerview_without_view, parent, false);
                viewHolder = new EndViewHolder(v);
                break;
        }

        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // a null entry stands for the loading row
        if (rewards.get(position) == null)
            return VIEW_TYPE_LOADING;

        // Matches the marker item RedeemFragment appends when a page comes back empty.
        if (rewards.get(position).getName().equals("_END_OF_REWARD_DATA_"))
            return VIEW_TYPE_END;

        return VIEW_TYPE_ITEM;
    }

    /**
     * Only reward cards get data; the end row has no views to bind and the loading row only gets
     * an indeterminate progress bar.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        Context context = holder.itemView.getContext();

        if (holder instanceof RewardViewHolder){

            // The Glide request is built first and sent into the image view after the texts are
            // set.
            RequestBuilder<Drawable> requestBuilder = com.bumptech.glide.Glide.with(context).load(rewards.get(position).getImage().getOriginal());
            ((RewardViewHolder) holder).rewardType.setText(rewards.get(position).getName());
            ((RewardViewHolder)holder).pointNeededText.setText(String.valueOf(rewards.get(position).getPointNeeded()));
            ((RewardViewHolder)holder).rewardName.setText(String.valueOf(rewards.get(position).getSponsorName()));
            ((RewardViewHolder)holder).subTitleText.setText(String.valueOf(rewards.get(position).getSubTitle()));

            // Example: claimLimit 3 shows the redeem button and hides the not-available text;
            // claimLimit 0 does the reverse.
            if(rewards.get(position).getClaimLimit()>0){
                ((RewardViewHolder)holder).redeemButton.setVisibility(View.VISIBLE);
                ((RewardViewHolder)holder).notAvailableText.setVisibility(View.GONE);
            } else {
                ((RewardViewHolder)holder).notAvailableText.setVisibility(View.VISIBLE);
                ((RewardViewHolder)holder).redeemButton.setVisibility(View.GONE);
            }

            // A missing or empty description shows the fallback text.
            String rewardDescription = rewards.get(position).getDescription();
            if(rewardDescription == null || rewardDescription.isEmpty() || rewardDescription.equals("")) {
                ((RewardViewHolder)holder).descriptionText.setText("Belum ada deskripsi");
            } else {
                ((RewardViewHolder)holder).descriptionText.setText(rewardDescription);
            }

            requestBuilder.into(((RewardViewHolder) holder).rewardImage);
            ((RewardViewHolder)holder).redeemButton.setOnClickListener(view -> {
                // Example: with points 150, a reward needing 200 gets the not-enough-points dialog
                // and one needing 150 gets the confirm dialog, since the test is greater or equal.
                if(points >= rewards.get(position).getPointNeeded()){
                    AlertDialog alertDialog = new AlertDialog.Builder(context)
                        .setTitle("Apakah Anda yakin ?")
                        .setPositiveButton("OK", null)
                        .setNegativeButton("Cancel", null)
                        .create();

                    // Buttons exist only once the dialog is shown, so their click listeners are
                    // replaced here; the replaced positive listener keeps the dialog open until
                    // the delayed task dismisses it, instead of the default dismiss on click.
                    alertDialog.setOnShowListener(dialogInterface -> {
                        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view1 -> {

                            progressDialog.setMessage("Mengirim data...");
                            progressDialog.show();

                            // A Handler built with no looper runs on the looper of the current
                            // thread, which here is the main thread handling the click.
                            Handler handler = new Handler();
                            // The claim starts 2000 ms after the tap; the progress dialog stays up
                            // through the delay and the request, and is dismissed only in
                            // claimReward's callbacks.
                            handler.postDelayed(() -> {
                                alertDialog.dismiss();
                                claimReward(rewards.get(position).getId(), context, rewards.get(position).getName());
                            }, 2000);
                        });

                        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(view12 -> alertDialog.dismiss());

                        // Android M and later use ContextCompat.getColor; older versions use
                        // Resources.getColor with no theme argument.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.colorPrimary));
                            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.colorPrimary));
                        } else {
                            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.colorPrimary));
                            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.colorPrimary));
                        }

                    });
                    alertDialog.show();

                }
                else {
                    new AlertDialog.Builder(context)
                            .setTitle("Maaf")
                            .setMessage("Poin Anda tidak mencukupi")
                            .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                                dialog.dismiss();
                            })
                            .setIcon(R.drawable.ic_dialog_game)
                            .show();
                }

            });
        } else if (holder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    /**
     * Sends the claim asynchronously; each outcome, success, error code or network failure,
     * dismisses the shared progress dialog before telling the user the result.
     */
    private void claimReward(Integer rewardId, Context context, String rewardName) {
        // A new AldemexApp is built for each claim using the context passed in.
        Call<ResponseBody> call = new AldemexApp(context).getApi().claimReward(rewardId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    progressDialog.dismiss();
                    new AlertDialog.Builder(context)
                            .setTitle("Selamat")
                            .setMessage("Anda telah menukar poin Anda dengan "+ rewardName + ". Silahkan cek email untuk proses selanjutnya")
                            .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                                dialog.dismiss();
                                // Reloading points rebuilds the adapter with the new balance and
                                // fetches page 1 again; an adapter given no fragment reloads nothing.
                                if (fragment != null) fragment.loadPoints();
                            })
                            .setIcon(R.drawable.ic_dialog_game)
                            .show();

                } else {

                    progressDialog.dismiss();
                    // Any non-2xx reply ends here with the claim-failed toast and no reload.
                    Toast.makeText(context, R.string.claim_reward_data_failed, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                // Network or conversion errors get the same toast as an error reply.
                Toast.makeText(context, R.string.claim_reward_data_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound.
        return rewards == null ? 0 : rewards.size();
    }

    public void setOnLoadMoreListener(LoadMoreListener onLoadMoreListener) {
        loadMoreListener = onLoadMoreListener;
    }

    /**
     * Re-arms the scroll listener; without this call after a page arrives or fails, no further
     * page is requested.
     */
    public void onLoadMoreFinished() {
        isLoading = false;
    }

    /**
     * RedeemFragment passes true after an empty page, which stops the scroll listener for the rest
     * of this adapter's life.
     */
    public void setEndOfData(boolean isEnd) {
        isEndOfData = isEnd;
    }

    /**
     * Fields are found once per inflated card and reused on every bind.
     */
    private static class RewardViewHolder extends RecyclerView.ViewHolder {

        TextView rewardType, pointNeededText, rewardName, descriptionText, subTitleText, redeemButton,
                 notAvailableText;
        ImageView rewardImage;
        CardView firstCard, secondCard;

         RewardViewHolder(final View v) {
            super(v);
            rewardType = v.findViewById(R.id.tvRewardType);
            pointNeededText = v.findViewById(R.id.tvPointNeeded);
            rewardName = v.findViewById(R.id.tvRewardName);
            descriptionText = v.findViewById(R.id.tvRewardDescription);
            subTitleText = v.findViewById(R.id.tvRewardSub);
            redeemButton = v.findViewById(R.id.tvRedeem);
            notAvailableText = v.findViewById(R.id.tvNotAvailable);
            rewardImage = v.findViewById(R.id.ivReward);
            firstCard = v.findViewById(R.id.cvFirst);
            secondCard = v.findViewById(R.id.cvSecond);
            // Brings the second card above its siblings inside the first card, then the first card
            // above the card's other views.
            firstCard.bringChildToFront(secondCard);
            firstCard.bringToFront();

        }

    }

    /**
     * Row shown while the next page loads, tied to the null entry the fragment appends.
     */
    private static class LoadingViewHolder extends RecyclerView.ViewHolder {

        private ProgressBar progressBar;

        LoadingViewHolder(View v) {
            super(v);

            progressBar = v.findViewById(R.id.progressbar_rv);
        }
    }

    /**
     * Row for the end marker; its layout needs no view lookups.
     */
    private static class EndViewHolder extends RecyclerView.ViewHolder {

        EndViewHolder(View v) {
            super(v);

        }
    }

}
