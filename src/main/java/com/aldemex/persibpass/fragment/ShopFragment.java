/*
 * Shows a shop screen with a ticket entry, a merchandise entry and a promo banner, each opening
 * WebActivity on the link its item came with. onAttach keeps the host as a NavigationListener for
 * the menu button. onCreateView reuses the root view HomeActivity kept from an earlier instance.
 * Only when none exists does it inflate, start loadShopData's two requests and attach the click
 * listeners, and onDestroyView hands the view and context back to HomeActivity for the next
 * creation. onClick routes taps to a reload or to one of three show methods.
 */
package com.aldemex.persibpass.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.aldemex.persibpass.R;
import com.aldemex.persibpass.helper.listener.NavigationListener;
import com.aldemex.persibpass.activity.HomeActivity;
import com.aldemex.persibpass.web.WebActivity;
import com.aldemex.persibpass.shop.model.ShopItemResponse;
import com.aldemex.persibpass.services.api.AldemexApp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShopFragment extends Fragment implements View.OnClickListener {
    @BindView(R.id.progress_bar_fixture)
    ProgressBar progressBar;
    @BindView(R.id.ivRefresh)
    ImageView ivRefresh;
    @BindView(R.id.sv_content)
    ScrollView scrollView;
    @BindView(R.id.lError)
    LinearLayout lError;
    @BindView(R.id.tvError)
    TextView tvError;
    @BindView(R.id.tvPromo)
    TextView tvPromo;
    @BindView(R.id.lBanner)
    LinearLayout lBanner;
    @BindView(R.id.lTicket)
    LinearLayout lTicket;
    @BindView(R.id.lMerch)
    LinearLayout lMerch;
    @BindView(R.id.tvTicket)
    TextView tvTicket;
    @BindView(R.id.tvMerch)
    TextView tvMerch;
    @BindView(R.id.ivTicket)
    ImageView ivTicket;
    @BindView(R.id.ivMerch)
    ImageView ivMerch;
    @BindView(R.id.ibBanner)
    ImageView ibBanner;

    /**
     * Set in onAttach and used only by onClickMenu to open the navigation drawer.
     */
    NavigationListener menuCallback;
    /**
     * Context used for Glide loads and for starting WebActivity; it is carried across instances
     * through HomeActivity.
     */
    private Context context;
    /**
     * These three links stay null until their responses arrive, and remain null when the matching
     * item is absent.
     */
    private String promoUrl;
    private String ticketUrl;
    private String merchUrl;

    private AldemexApp apiClient;
    private HomeActivity homeActivity;
    private boolean attached = false;

    View rootView;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement NavigationListener, or this cast throws
        // ClassCastException at attach time.
        menuCallback = (NavigationListener) context;
        attached = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        attached = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This cast requires the host to be a HomeActivity, since the view cache and the saved
        // context live there.
        homeActivity = (HomeActivity) this.getActivity();
        // reuse the view kept by the activity, if any
        rootView = homeActivity.getShopView();
        if (rootView != null) {
            // Rebinding only points this instance's fields at the kept views; the content and
            // listeners set up earlier stay on them, and no request is made.
            ButterKnife.bind(this, rootView);
        } else {


            // First-creation path: inflate and bind, then create the client before loadShopData
            // uses it.
            rootView = inflater.inflate(R.layout.fragment_shop, container, false);
            ButterKnife.bind(this, rootView);

            apiClient = new AldemexApp(getContext());
            loadShopData();
            lTicket.setOnClickListener(this);
            lMerch.setOnClickListener(this);
            lBanner.setOnClickListener(this);
            ivRefresh.setOnClickListener(this);


        }

        // Prefers the context HomeActivity saved in onDestroyView and falls back to the fragment's
        // own when the activity holds none.
        context = homeActivity.getContext();
        if (context == null) {
            context = getContext();
        }

        return rootView;
    }

    private void loadShopData() {
        // The two int arguments are passed as given to getStores. Only data positions 0 and 1
        // are read below.
        Call<ShopItemResponse> shopCall = apiClient.getApi().getStores(1, 2);
        shopCall.enqueue(new Callback<ShopItemResponse>() {
            @Override
            public void onResponse(Call<ShopItemResponse> call, Response<ShopItemResponse> response) {
                // Glide cannot start a load for an activity closed while the request ran.
                if (homeActivity.isDestroyed()) return;
                if (response.isSuccessful()) {
                    // A success with null data is not treated as an error: the spinner is hidden
                    // and only the refresh icon is shown.
                    if (response.body().getData() != null) {
                        progressBar.setVisibility(View.GONE);
                        scrollView.setVisibility(View.VISIBLE);

                        // parsing data
                        if (response.body().getData().size() > 0) {
                            tvTicket.setText(response.body().getData().get(0).getName());
                            Glide.with(context).load(response.body().getData().get(0).getImage().getMedium()).into(ivTicket);
                            ticketUrl = response.body().getData().get(0).getLink();
                        } else {
                            tvTicket.setVisibility(View.GONE);
                            ivTicket.setVisibility(View.GONE);
                        }

                        if (response.body().getData().size() > 1) {
                            tvMerch.setText(response.body().getData().get(1).getName());
                            Glide.with(context).load(response.body().getData().get(1).getImage().getMedium()).into(ivMerch);
                            merchUrl = response.body().getData().get(1).getLink();
                        } else {
                            tvMerch.setVisibility(View.GONE);
                            ivMerch.setVisibility(View.GONE);
                        }
                    } else {
                        progressBar.setVisibility(View.GONE);
                        ivRefresh.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A 500 and any other failing code end the same way, hiding the spinner and
                    // showing the error layout.
                    if (response.code() == 500) {
                        progressBar.setVisibility(View.GONE);
                        lError.setVisibility(View.VISIBLE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        lError.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<ShopItemResponse> call, Throwable t) {
                // A network or parsing failure also shows the error layout, from which the refresh
                // icon reloads.
                progressBar.setVisibility(View.GONE);
                lError.setVisibility(View.VISIBLE);
            }
        });

        // The promo banner uses only the first returned item. Unlike the store request, this one
        // checks for a null body, and its failures are ignored, leaving the banner as laid out.
        Call<ShopItemResponse> call = apiClient.getApi().getShopPromos(1, 1);
        call.enqueue(new Callback<ShopItemResponse>() {
            @Override
            public void onResponse(Call<ShopItemResponse> call, Response<ShopItemResponse> response) {
                if (homeActivity.isDestroyed()) return;
                if (response.isSuccessful() && response.body() != null && response.body().getData() != null
                        && response.body().getData().size() > 0) {
                    tvPromo.setText(response.body().getData().get(0).getName());
                    Glide.with(context).load(response.body().getData().get(0).getImage().getMedium()).into(ibBanner);
                    promoUrl = response.body().getData().get(0).getLink();
                }
            }

            @Override
            public void onFailure(Call<ShopItemResponse> call, Throwable t) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivRefresh:
                // The error layout is hidden and the spinner shown before both requests are sent
                // again.
                lError.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                loadShopData();
                break;
            case R.id.lBanner:
                showPromo();
                break;
            case R.id.lMerch:
                showMerch();
                break;
            case R.id.lTicket:
                showTicket();
                break;
            default:
                break;
        }
    }

    /**
     * Each show method opens WebActivity with a fixed title and the stored link, which is null if
     * its response has not set it yet.
     */
    private void showMerch() {
        Intent nextIntent = new Intent(context, WebActivity.class);
        nextIntent.putExtra("url", merchUrl);
        nextIntent.putExtra("title", "Merch");
        context.startActivity(nextIntent);
    }

    private void showTicket() {
        Intent nextIntent = new Intent(context, WebActivity.class);
        nextIntent.putExtra("url", ticketUrl);
        nextIntent.putExtra("title", "Ticket");
        context.startActivity(nextIntent);
    }

    private void showPromo() {
        Intent nextIntent = new Intent(context, WebActivity.class);
        nextIntent.putExtra("url", promoUrl);
        nextIntent.putExtra("title", "Promos");
        context.startActivity(nextIntent);
    }

    @Override
    public void onDestroyView() {
        // The view and context go to HomeActivity before the base class tears the view down, so
        // the next onCreateView can reuse them instead of reloading.
        homeActivity.setShopView(rootView);
        homeActivity.setContext(context);
        super.onDestroyView();
    }

    /**
     * Reached through the view binding's debounced click listener on the menu icon.
     */
    @OnClick(R.id.ic_menu_hamburger)
    public void onClickMenu() {
        menuCallback.openDrawer();
    }
}
