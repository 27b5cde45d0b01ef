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

import androidx.e.a.d_2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aldemex.persibpass.R;
import com.aldemex.persibpass.account.model.profile.ProfileResponse;
import com.aldemex.persibpass.account.views.EditProfileActivity;
import com.aldemex.persibpass.helper.listener.NavigationListener;
import com.aldemex.persibpass.main.views.ui.HomeActivity;
import com.aldemex.persibpass.services.api.client.ApiClient;
import com.aldemex.persibpass.shop.model.ShopItemResponse;
import com.aldemex.persibpass.shop.model.promo.ProductList;
import com.aldemex.persibpass.web.WebActivity;

import d.r;

/**
 * Shop screen, reusing its view across recreations through HomeActivity so items load only once
 * per kept view.
 */
public class ShopFragment extends d_2 implements View.OnClickListener {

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

    private ApiClient apiClient;
    private String ticketUrl;
    private String merchUrl;
    private String promoUrl;
    private String charityUrl;
    private Context context;
    private HomeActivity homeActivity;
    private boolean ready =true;
    private Boolean loaded = false;
    private boolean attached = false;

    View view;
    NavigationListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement NavigationListener.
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
        homeActivity = (HomeActivity) getActivity();
        // reuse the view kept by the activity, if any
        view = homeActivity.getShopView();
        if (view != null) {
            // Rebinding is still needed so this instance's fields point at the reused view's
            // widgets.
            ButterKnife.a(this, view);
        } else {
            view = inflater.inflate(R.layout.fragment_shop, container, false);
            ButterKnife.a(this, view);
            apiClient = new ApiClient(getContext());
            // Items are requested before the listeners are set, but callbacks arrive later on the
            // main thread, so order here does not race.
            loadShopItems();
            lTicket.setOnClickListener(this);
            lMerch.setOnClickListener(this);
            lBanner.setOnClickListener(this);
            lCharity.setOnClickListener(this);
            ivRefresh.setOnClickListener(this);
        }
        // Prefer the context HomeActivity stored in onDestroyView, falling back to this fragment's
        // own context on first creation.
        context = homeActivity.getContext();
        if (context == null) context = getContext();

        return view;
    }

    /**
     * Fetches the profile on every tap before opening a link; nothing happens when the response is
     * not successful.
     */
    private void checkProfileAndOpen(String from) {
        apiClient.getApi().getProfile().a(new d.d_2<ProfileResponse>() {

            @SuppressLint("SetTextI18n")
            @Override
            public void a(d.b_2<ProfileResponse> call, r<ProfileResponse> response) {
                if (response.c()) {
                    // Tickets need a KTP on file and a KTP status of "1"; any other status shows
                    // the "being processed" message.
                    if (from.equals("tiket")) {
                        if (response.d().getData().getKtp() == null || response.d().getData().getKtp().isEmpty()) {
                            showKtpDialog();
                        } else {
                            if (response.d().getData().getKtpStatus() != null && response.d().getData().getKtpStatus().equals("1")) {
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
            public void a(d.b_2<ProfileResponse> call, Throwable t) {
                Toast.makeText(getContext(), "Gagal memuat profile pengguna", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void loadShopItems() {
        // Requests up to three items; position decides the slot: index 0 is merch, 1 is ticket, 2
        // is charity.
        apiClient.getApi().getShopItems(1, 3).a(new d.d_2<ShopItemResponse>() {
            @Override
            public void a(d.b_2<ShopItemResponse> call, r<ShopItemResponse> response) {
                try {
                    if (response.c()) {
                        progressBar.setVisibility(View.GONE);
                        scrollView.setVisibility(View.VISIBLE);
                        // With two items, merch and ticket are filled and the charity text and
                        // image are hidden, leaving charityUrl null.
                        if (response.d().getData().size() > 0) {
                            tvMerch.setText(response.d().getData().get(0).getName());
                            com.bumptech.glide.c_2.b(context)
                                    .a(response.d().getData().get(0).getImage().getMedium())
                                    .a(ivMerch);

                            merchUrl = response.d().getData().get(0).getLink();
                        } else {
                            tvMerch.setVisibility(View.GONE);
                            ivMerch.setVisibility(View.GONE);
                        }
                        if (response.d().getData().size() > 1) {
                            tvTicket.setText(response.d().getData().get(1).getName());
                            com.bumptech.glide.c_2.b(context)
                                    .a(response.d().getData().get(1).getImage().getMedium())
                                    .a(ivTicket);
                            ticketUrl = response.d().getData().get(1).getLink();
                        } else {
                            tvTicket.setVisibility(View.GONE);
                            ivTicket.setVisibility(View.GONE);
                        }
                        // Charity only shows when exactly three items arrive, so a longer list
                        // would also hide it.
                        if (response.d().getData().size() == 3) {
                            tvCharity.setText(response.d().getData().get(2).getName());
                            com.bumptech.glide.c_2.b(context)
                                    .a(response.d().getData().get(2).getImage().getMedium())
                                    .a(ivCharity);
                            charityUrl = response.d().getData().get(2).getLink();
                        } else {
                            tvCharity.setVisibility(View.GONE);
                            ivCharity.setVisibility(View.GONE);
                        }
                    } else if (response.a() == 500) {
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
            public void a(d.b_2<ShopItemResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                lError.setVisibility(View.VISIBLE);
            }
        });

        // Promo banner loads separately from the shop items; on failure the banner simply keeps
        // its default content.
        apiClient.getApi().getPromos(1, 1).a(new d.d_2<ProductList>() {
            @Override
            public void a(d.b_2<ProductList> call, r<ProductList> response) {
                // Only the first promo is used; an empty list leaves promoUrl null.
                if (response.c() && response.d() != null && response.d().getData().size() > 0) {
                    tvPromo.setText(response.d().getData().get(0).getName());
                    com.bumptech.glide.c_2.b(context)
                            .a(response.d().getData().get(0).getImage().getMedium())
                            .a(ibBanner);
                    promoUrl = response.d().getData().get(0).getLink();
                }
            }

            @Override
            public void a(d.b_2<ProductList> call, Throwable t) {
            }
        });
    }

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
            // Falls through into default, which only breaks, so behaviour matches the other cases.
            case R.id.lCharity:
                checkProfileAndOpen("charity");
            default:
                break;
        }
    }

    /**
     * The open* methods pass whatever URL was stored; it is null if that slot was not loaded.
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

    @Override
    public void onDestroyView() {
        // Hands the view and context to HomeActivity so the next onCreateView can reuse them
        // instead of reloading.
        homeActivity.setShopView(view);
        homeActivity.setContext(context);
        super.onDestroyView();
    }

    private void showKtpDialog() {
        androidx.appcompat.app.d_2.a_2 builder = new androidx.appcompat.app.d_2.a_2(getContext(), R.style.AlertDialogCustom);
        // The dialog cannot be dismissed by tapping outside or back; the user must choose a
        // button.
        builder.a(false);
        builder.a("Pemberitahuan!");
        builder.b("Data KTP anda masih kosong, silahkan lengkapi");
        builder.a("Lengkapi Data", this::onEditProfileClicked)
            .b("Nanti", ShopFragment::dismissDialog);
        builder.c();
    }

    private void onEditProfileClicked(DialogInterface dialog, int which) {
        Intent i = new Intent(getContext(), EditProfileActivity.class);
        startActivity(i);
    }

    /**
     * Static so it can serve as a plain method reference for the "Nanti" button.
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @OnClick(R.id.ic_menu_hamburger)
    public void onClickMenu() {
        listener.openDrawer();
    }
}
