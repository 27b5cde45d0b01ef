/*
 * Shows a shop screen with up to three store items and one promo banner fetched over the API, each
 * opening its link in WebActivity with a fixed title. onCreateView either reuses the view
 * HomeActivity kept from an earlier onDestroyView or inflates a fresh one, binds it, wires click
 * listeners and starts both requests through loadShopItems. The response callbacks fill the text
 * and image views and store each item's link in the matching URL field, which the open methods
 * later read. Taps first fetch the user's profile through checkProfileAndOpen, and the ticket tile
 * also checks profile fields before opening.
 */
package com.aldemex.persibpass.shop.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.aldemex.persibpass.R;
import com.aldemex.persibpass.account.model.ProfileResponse;
import com.aldemex.persibpass.account.views.EditProfileActivity;
import com.aldemex.persibpass.helper.listener.NavigationListener;
import com.aldemex.persibpass.main.views.ui.HomeActivity;
import com.aldemex.persibpass.services.api.AldemexApp;
import com.aldemex.persibpass.shop.model.ShopItemResponse;
import com.aldemex.persibpass.web.WebActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShopFragment extends Fragment implements View.OnClickListener {

    /**
     * These are filled by ButterKnife.bind in onCreateView; ShopFragment_ViewBinding writes them
     * directly, so they must stay non-private with these names.
     */
    @BindView(R.id.ibBanner)
    ImageView ibBanner;

    @BindView(R.id.lTicket)
    LinearLayout lTicket;

    @BindView(R.id.lMerch)
    LinearLayout lMerch;

    @BindView(R.id.lBanner)
    LinearLayout lBanner;

    @BindView(R.id.tvTicket)
    TextView tvTicket;

    @BindView(R.id.tvMerch)
    TextView tvMerch;

    @BindView(R.id.tvPromo)
    TextView tvPromo;

    @BindView(R.id.tvError)
    TextView tvError;

    @BindView(R.id.ivTicket)
    ImageView ivTicket;

    @BindView(R.id.ivMerch)
    ImageView ivMerch;

    @BindView(R.id.progress_bar_fixture)
    ProgressBar progressBar;

    @BindView(R.id.sv_content)
    ScrollView scrollView;

    @BindView(R.id.lError)
    LinearLayout lError;

    @BindView(R.id.ivRefresh)
    ImageView ivRefresh;

    @BindView(R.id.lCharity)
    LinearLayout lCharity;

    @BindView(R.id.tvCharity)
    TextView tvCharity;

    @BindView(R.id.iv_charity)
    ImageView ivCharity;

    /**
     * Created only when a fresh view is inflated; both load requests and the profile check go
     * through it.
     */
    private AldemexApp apiClient;
    /**
     * Links of the loaded items, set in the load callbacks and passed as the url extra by the
     * matching open method; each stays null until its item arrives.
     */
    private String ticketUrl;
    private String merchUrl;
    private String promoUrl;
    private String charityUrl;
    /**
     * Used for Glide loads and for starting WebActivity; saved in HomeActivity alongside the
     * cached view.
     */
    private Context context;
    private HomeActivity homeActivity;
    private boolean ready =true;
    private Boolean loaded = false;
    private boolean attached = false;

    /**
     * Root view handed to HomeActivity in onDestroyView and reused by the next onCreateView.
     */
    View view;
    NavigationListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement NavigationListener or this cast throws ClassCastException;
        // onClickMenu relies on this reference.
        listener = (NavigationListener) context;
        attached = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        attached = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Assumes the host is HomeActivity, since the cached view and context are stored there.
        homeActivity = (HomeActivity) getActivity();
        // reuse the view kept by the activity, if any
        view = homeActivity.getShopView();
        // A reused view keeps the listeners and loaded content already set on its widgets, so it
        // is only rebound to this fragment's fields and no new requests are made.
        if (view != null) {
            ButterKnife.bind(this, view);
        } else {
            view = inflater.inflate(R.layout.fragment_shop, container, false);
            ButterKnife.bind(this, view);
            // The client must exist before loadShopItems, which enqueues both requests on it.
            apiClient = new AldemexApp(getContext());
            loadShopItems();
            lTicket.setOnClickListener(this);
            lMerch.setOnClickListener(this);
            lBanner.setOnClickListener(this);
            lCharity.setOnClickListener(this);
            ivRefresh.setOnClickListener(this);
        }
        // Prefers the context HomeActivity saved in onDestroyView, falling back to the fragment's
        // own on first creation.
        context = homeActivity.getContext();
        if (context == null) context = getContext();

        return view;
    }

    /**
     * Fetches the current profile and, on a successful response, dispatches on the key passed from
     * onClick: "tiket" shows the edit-profile dialog when getNik is null or empty, opens the
     * ticket link when getStatusKtp equals "1", and otherwise shows a toast; "merch", "banner" and
     * "charity" open their links without looking at the profile. Unsuccessful responses do
     * nothing, and network failures show a toast.
     */
    private void checkProfileAndOpen(String from) {
        apiClient.getApi().getMyInfo().enqueue(new Callback<ProfileResponse>() {

            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<ProfileResponse> call, Response<ProfileResponse> response) {
                if (response.isSuccessful()) {
                    if (from.equals("tiket")) {
                        if (response.body().getData().getNik() == null || response.body().getData().getNik().isEmpty()) {
                            showKtpDialog();
                        } else {
                            if (response.body().getData().getStatusKtp() != null && response.body().getData().getStatusKtp().equals("1")) {
                                openTicket();
                            } else {
                                Toast.makeText(getContext(), "Verifikasi KTP anda sedang diproses, mohon menunggu", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else if (from.equals("merch")) {
                        openMerch();
                    } else if (from.equals("banner")) {
                        openPromos();
                    } else if (from.equals("charity")) {
                        openCharity();
                    }

                }
            }

            @Override
            public void onFailure(Call<ProfileResponse> call, Throwable t) {
                Toast.makeText(getContext(), "Gagal memuat profile pengguna", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Starts two independent requests: a store list whose first three entries fill the merch,
     * ticket and charity tiles, and a single promo for the banner. They may complete in either
     * order; only the store request switches the progress bar, scroll view and error layout.
     */
    private void loadShopItems() {
        apiClient.getApi().getStores(1, 3).enqueue(new Callback<ShopItemResponse>() {
            @Override
            public void onResponse(Call<ShopItemResponse> call, Response<ShopItemResponse> response) {
                // Glide cannot start a load for an activity closed while the request ran.
                if (homeActivity.isDestroyed()) return;
                try {
                    if (response.isSuccessful()) {
                        progressBar.setVisibility(View.GONE);
                        scrollView.setVisibility(View.VISIBLE);
                        // Items map by position: index 0 to merch, 1 to ticket, 2 to charity. For
                        // example, a list of two items fills merch and ticket, hides the charity
                        // text and image, and leaves charityUrl unset.
                        if (response.body().getData().size() > 0) {
                            tvMerch.setText(response.body().getData().get(0).getName());
                            Glide.with(context)
                                    .load(response.body().getData().get(0).getImage().getMedium())
                                    .into(ivMerch);

                            merchUrl = response.body().getData().get(0).getLink();
                        } else {
                            tvMerch.setVisibility(View.GONE);
                            ivMerch.setVisibility(View.GONE);
                        }
                        if (response.body().getData().size() > 1) {
                            tvTicket.setText(response.body().getData().get(1).getName());
                            Glide.with(context)
                                    .load(response.body().getData().get(1).getImage().getMedium())
                                    .into(ivTicket);
                            ticketUrl = response.body().getData().get(1).getLink();
                        } else {
                            tvTicket.setVisibility(View.GONE);
                            ivTicket.setVisibility(View.GONE);
                        }
                        // Charity is shown only when the list has exactly three items; any other
                        // size hides it.
                        if (response.body().getData().size() == 3) {
                            tvCharity.setText(response.body().getData().get(2).getName());
                            Glide.with(context)
                                    .load(response.body().getData().get(2).getImage().getMedium())
                                    .into(ivCharity);
                            charityUrl = response.body().getData().get(2).getLink();
                        } else {
                            tvCharity.setVisibility(View.GONE);
                            ivCharity.setVisibility(View.GONE);
                        }
                    } else if (response.code() == 500) {
                        progressBar.setVisibility(View.GONE);
                        lError.setVisibility(View.VISIBLE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        lError.setVisibility(View.VISIBLE);
                    }
                } catch (NullPointerException e) {
                    progressBar.setVisibility(View.GONE);
                    ivRefresh.setVisibility(View.VISIBLE);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ShopItemResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                lError.setVisibility(View.VISIBLE);
            }
        });

        // This request has no error UI: a failure, an error code, a null body or an empty list
        // leaves the banner as laid out and promoUrl unset.
        apiClient.getApi().getShopPromos(1, 1).enqueue(new Callback<ShopItemResponse>() {
            @Override
            public void onResponse(Call<ShopItemResponse> call, Response<ShopItemResponse> response) {
                if (homeActivity.isDestroyed()) return;
                if (response.isSuccessful() && response.body() != null && response.body().getData().size() > 0) {
                    tvPromo.setText(response.body().getData().get(0).getName());
                    Glide.with(context)
                            .load(response.body().getData().get(0).getImage().getMedium())
                            .into(ibBanner);
                    promoUrl = response.body().getData().get(0).getLink();
                }
            }

            @Override
            public void onFailure(Call<ShopItemResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Refresh hides lError and shows the spinner before reloading both requests, so the store
     * callback can switch them back; each tile passes its key to checkProfileAndOpen.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivRefresh:
                lError.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                loadShopItems();
                break;
            case R.id.lTicket:
                checkProfileAndOpen("tiket");
                break;
            case R.id.lBanner:
                checkProfileAndOpen("banner");
                break;
            case R.id.lMerch:
                checkProfileAndOpen("merch");
                break;
            case R.id.lCharity:
                checkProfileAndOpen("charity");
            default:
                break;
        }
    }

    /**
     * Each open method starts WebActivity with the stored link as the "url" extra and a fixed
     * "title" extra, using whatever link the last load set.
     */
    private void openCharity() {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", charityUrl);
        intent.putExtra("title", "Charity");
        context.startActivity(intent);
    }

    private void openMerch() {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", merchUrl);
        intent.putExtra("title", "Merch");
        context.startActivity(intent);
    }

    private void openTicket() {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", ticketUrl);
        intent.putExtra("title", "Ticket");
        context.startActivity(intent);
    }

    private void openPromos() {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", promoUrl);
        intent.putExtra("title", "Promos");
        context.startActivity(intent);
    }

    /**
     * Hands the view and context to HomeActivity before the superclass tears down, so the next
     * onCreateView can reuse them instead of inflating and reloading.
     */
    @Override
    public void onDestroyView() {
        homeActivity.setShopView(view);
        homeActivity.setContext(context);
        super.onDestroyView();
    }

    /**
     * The dialog cannot be cancelled, so the user must pick a button: the positive one opens
     * EditProfileActivity, and the negative one only dismisses.
     */
    private void showKtpDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AlertDialogCustom);
        builder.setCancelable(false);
        builder.setTitle("Pemberitahuan!");
        builder.setMessage("Data KTP anda masih kosong, silahkan lengkapi");
        builder.setPositiveButton("Lengkapi Data", this::onEditProfileClicked)
            .setNegativeButton("Nanti", ShopFragment::dismissDialog);
        builder.show();

    }

    /**
     * Its signature matches DialogInterface.OnClickListener so it can be passed as a method
     * reference.
     */
    private void onEditProfileClicked(DialogInterface dialog, int which) {
        Intent i = new Intent(getContext(), EditProfileActivity.class);
        startActivity(i);
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Bound by ShopFragment_ViewBinding with a debouncing listener; it opens the host's drawer
     * through the listener set in onAttach.
     */
    @OnClick(R.id.ic_menu_hamburger)
    public void onClickMenu() {
        listener.openDrawer();
    }
}
