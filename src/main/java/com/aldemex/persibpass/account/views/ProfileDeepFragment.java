/*
 * Profile tab that shows the user's name, verification state, avatar, current badge, point totals
 * and a QR image, each filled by its own request. The fragment can reuse one view across view
 * recreations through a host ProfileTabsFragment. onDestroyView hands rootView and context to the
 * host, and onCreateView takes them back unless the "updated" argument asks for a fresh view. Only
 * a freshly inflated view is bound, gets its listeners and starts the four loads. Swipe-to-refresh
 * reruns all loads and each retry button reruns its own, while the avatar and QR bitmaps are kept
 * in fields so tapping either image opens it in a dialog.
 */
package com.aldemex.persibpass.account.views;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.Transition;
import com.aldemex.persibpass.R;
import com.aldemex.persibpass.account.model.BadgeResponse;
import com.aldemex.persibpass.account.model.ProfileResponse;
import com.aldemex.persibpass.games.quiz.points.PointsResponse;
import com.aldemex.persibpass.helper.AppConfig;
import com.aldemex.persibpass.helper.DialogUtils;
import com.aldemex.persibpass.main.views.ui.HomeActivity;
import com.aldemex.persibpass.services.api.AldemexApp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileDeepFragment extends Fragment implements View.OnClickListener {

    /**
     * These fields are filled by ButterKnife.bind, which runs only when onCreateView inflates a
     * new view.
     */
    @BindView(R.id.iv_profile)
    ImageView ivProfile;
    @BindView(R.id.iv_profile_status)
    ImageView ivProfileStatus;
    @BindView(R.id.iv_qr)
    ImageView ivQR;
    @BindView(R.id.iv_badge)
    ImageView ivBadge;


    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_info_verifikasi)
    TextView tvVerifikasi;

    @BindView(R.id.btnEditProfile)
    TextView btnEditProfile;
    @BindView(R.id.btnEditPassword)
    TextView btnEditPassword;

    // Wallet
    @BindView(R.id.tv_point)
    TextView tvPoint;
    @BindView(R.id.tv_point_week)
    TextView tvPointOfWeek;
    @BindView(R.id.tv_redeemed)
    TextView tvRedeemed;

    @BindView(R.id.swiperefresh_profiledeep)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.btn_retry_point)
    ImageView btnRetryPoint;
    @BindView(R.id.btn_retry_point_week)
    ImageView btnRetryPointOfWeek;
    @BindView(R.id.btn_retry_badge)
    ImageView btnRetryBadge;
    @BindView(R.id.btn_retry_redeemed)
    ImageView btnRetryRedeemed;

    @BindView(R.id.progress_bar_redeemed)
    ProgressBar progress_bar_redeemed;


    private View rootView;
    private FragmentManager fragmentManager;
    private Context context;

    private boolean isFirstLoad = true;
    /**
     * Read from the arguments in onCreateView; true discards the host's cached view and forces a
     * new inflate and load.
     */
    private boolean updated;

    private AldemexApp apiClient;
    /**
     * Read from session_prefs and empty when absent; it is placed in the QR image URL as a query
     * parameter.
     */
    private String accessToken;

    /**
     * Supplies and stores the cached view and context; set through setHost or, failing that, from
     * the parent fragment.
     */
    private ProfileTabsFragment host;
    /**
     * Created non-cancelable in onCreateView; the profile callbacks dismiss it.
     */
    private ProgressDialog progressDialog;
    @BindView(R.id.progress_bar_profile_point)
    ProgressBar pbPoint;
    @BindView(R.id.progress_bar_profile_point_week)
    ProgressBar pbPointOfWeek;
    @BindView(R.id.btn_back)
    ImageView btnBack;

    /**
     * Once set, loadQrCode reuses this bitmap instead of fetching again. onQrPressed opens the
     * dialog only while it is non-null.
     */
    private Bitmap qrBitmap;
    /**
     * Set when the avatar loads and cleared when it fails; onProfilePressed opens the dialog only
     * while it is non-null.
     */
    private Bitmap profileBitmap;

    /**
     * May be called before the view is created; otherwise onCreateView falls back to the parent
     * fragment.
     */
    public void setHost(ProfileTabsFragment f) {
        this.host = f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        fragmentManager = getFragmentManager();

        if (host == null)
            host = (ProfileTabsFragment) getParentFragment();

        Bundle args = getArguments();
        if (args != null) {
            updated = args.getBoolean("updated");
        }
        // When updated is true the cached view is ignored, so everything below is inflated and
        // loaded again.
        if (updated) {
            rootView = null;
        } else {
            if (host != null)
                rootView = host.getSectionViewA();
        }
        // A context stored in the host is preferred over this fragment's own, and getContext is
        // used only when the host has none.
        if (host != null)
            context = host.getHostContext();
        if (context == null)
            context = getContext();

        // A reused view keeps its earlier bindings, listeners and last loaded data. No request is
        // sent for it until a refresh or retry.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_profile_deep, container, false);
            ButterKnife.bind(this, rootView);
            SharedPreferences prefs = getContext().getSharedPreferences("Settings", Context.MODE_PRIVATE);
            String isProvider = prefs.getString("isProvider", "");

            // A stored isProvider value of "1" hides the change-password button; the default empty
            // string keeps it visible.
            if (isProvider.equals("1")) {
                btnEditPassword.setVisibility(View.GONE);
            }

            apiClient = new AldemexApp(context);

            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("session_prefs", Context.MODE_PRIVATE);
            accessToken = sharedPreferences.getString("access_token", "");

            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);

            // All four requests run at once. Every profile, badge and points callback, success or
            // failure, stops the refresh indicator, so the first reply to arrive ends it.
            loadProfile();
            loadBadge();
            loadPoints();
            loadQrCode();

            swipeRefreshLayout.setOnRefreshListener(() -> {
                refreshAll();
            });

            btnRetryPoint.setOnClickListener(this);
            btnRetryPointOfWeek.setOnClickListener(this);
            btnRetryBadge.setOnClickListener(this);
            btnRetryRedeemed.setOnClickListener(this);
            btnBack.setOnClickListener(this);
            btnEditProfile.setOnClickListener(this);
            btnEditPassword.setOnClickListener(this);
        }
        return rootView;
    }

    /**
     * Same four loads as the first build. The QR load does no network work once a QR bitmap is
     * cached.
     */
    private void refreshAll() {
        loadProfile();
        loadBadge();
        loadPoints();
        loadQrCode();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void loadProfile() {
        apiClient.getApi().getMyInfo().enqueue(new Callback<ProfileResponse>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<ProfileResponse> call, Response<ProfileResponse> response) {
                // The dialog and the refresh indicator are cleared before the status is checked,
                // so a failed response also ends them.
                progressDialog.dismiss();
                swipeRefreshLayout.setRefreshing(false);
                if (response.isSuccessful()) {
                    String first_name = response.body().getData().getFirstName();
                    String last_name = response.body().getData().getLastName();
                    String verifikasi = response.body().getData().getStatusKtp();

                    // Only the string "1" counts as verified; null or any other value shows the
                    // unverified text and the yellow background.
                    if (verifikasi != null && verifikasi.equals("1")) {
                        tvVerifikasi.setText("Akun Terverifikasi");
                        ivProfileStatus.setBackground(context.getResources().getDrawable(R.drawable.rounded_imageview_green));
                    } else {
                        tvVerifikasi.setText("Akun Belum Terverifikasi");
                        ivProfileStatus.setBackground(context.getResources().getDrawable(R.drawable.rounded_imageview_yellow));
                    }

                    // Null names become empty strings, so a first name "A" with a null last name
                    // shows as "A ".
                    if (first_name == null) {
                        first_name = "";
                    }

                    if (last_name == null) {
                        last_name = "";
                    }
                    // An empty original URL skips the avatar load, and the image view keeps
                    // whatever it last showed.
                    if (!response.body().getData().getAvatar().getOriginal().equals("")) {
                        try {
                            // Disk and memory caching are both turned off, so every load or
                            // refresh downloads the avatar again, capped at 1000 by 1000.
                            RequestOptions mRequestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).dontAnimate().override(1000, 1000);
                            Glide.with(context).load(response.body().getData().getAvatar().getOriginal()).apply(mRequestOptions).into(new com.bumptech.glide.request.target.SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    // The full bitmap is kept for the tap dialog, then loaded
                                    // again through Glide to show a rounded 200 by 200 image with
                                    // a user icon placeholder.
                                    profileBitmap = ((BitmapDrawable) resource).getBitmap();
                                    RequestOptions options = new RequestOptions()
                                            .diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate();
                                    options = RequestOptions.bitmapTransform(new RoundedCorners(500)).override(200, 200).placeholder(R.drawable.icon_user);
                                    Glide.with(context).load(profileBitmap).apply(options).into(ivProfile);
                                }

                                @Override
                                public void onLoadFailed(Drawable errorDrawable) {
                                    // Clearing the bitmap stops a tap from opening a stale avatar,
                                    // and the view then shows Glide's error drawable.
                                    profileBitmap = null;
                                    ivProfile.setImageBitmap(profileBitmap);
                                    ivProfile.setImageDrawable(errorDrawable);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The name is set only when the response is successful; a failed load leaves
                    // the previous text.
                    tvName.setText(first_name + " " +last_name);
                }
            }

            @Override
            public void onFailure(Call<ProfileResponse> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                progressDialog.dismiss();
            }
        });
    }

    private void loadBadge() {
        // While a request runs, its spinner is shown and its retry button hidden; the callbacks
        // reverse this.
        pbBadgeTotal.setVisibility(View.VISIBLE);
        btnRetryBadge.setVisibility(View.GONE);
        apiClient.getApi().getMyBadges().enqueue(new Callback<BadgeResponse>() {
            @Override
            public void onResponse(Call<BadgeResponse> call, Response<BadgeResponse> response) {
                swipeRefreshLayout.setRefreshing(false);
                pbBadgeTotal.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    // Stays null when there is no current badge or it has no image, which selects
                    // the egg icon below.
                    Object badgeActivePhoto = null;
                    if (response.body().getData().getCurrentBadge() != null) {
                        badgeActivePhoto = response.body().getData().getCurrentBadge().getImage();
                    }
                    // The current badge's image is loaded when it has one, and the egg icon
                    // means no active badge.
                    if (badgeActivePhoto != null) {
                        try {
                            RequestOptions mRequestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
                            // Caching is off here as well, so every load fetches the badge's
                            // original image again.
                            Glide.with(context).load(response.body().getData().getCurrentBadge().getImage().getOriginal()).apply(mRequestOptions).into(ivBadge);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ivBadge.setImageResource(R.drawable.ic_egg);
                    }
                }
            }

            @Override
            public void onFailure(Call<BadgeResponse> call, Throwable t) {
                t.printStackTrace();
                swipeRefreshLayout.setRefreshing(false);
                // The retry button appears only when the call fails without an HTTP response; a
                // non-2xx reply just hides the spinner.
                btnRetryBadge.setVisibility(View.VISIBLE);
                pbBadgeTotal.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Bound like the other fields even though it is declared below loadBadge; field order does not
     * matter to the binding.
     */
    @BindView(R.id.progress_bar_profile_badge_total)
    ProgressBar pbBadgeTotal;

    private void loadPoints() {
        // One request fills the total, weekly and redeemed values, so all three retry buttons
        // share this method and are hidden together.
        pbPoint.setVisibility(View.VISIBLE);
        pbPointOfWeek.setVisibility(View.VISIBLE);
        btnRetryPoint.setVisibility(View.GONE);
        btnRetryPointOfWeek.setVisibility(View.GONE);
        btnRetryRedeemed.setVisibility(View.GONE);
        apiClient.getApi().getMyPoints().enqueue(new Callback<PointsResponse>() {
            @Override
            public void onResponse(Call<PointsResponse> call, Response<PointsResponse> response) {
                swipeRefreshLayout.setRefreshing(false);
                pbPoint.setVisibility(View.GONE);
                pbPointOfWeek.setVisibility(View.GONE);
                progress_bar_redeemed.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    tvPoint.setText(String.valueOf(response.body().getData().getTotal()));
                    tvPointOfWeek.setText(String.valueOf(response.body().getData().getThisWeek()));
                    tvRedeemed.setText(String.valueOf(response.body().getData().getRedeemedPoints()));
                }
            }

            @Override
            public void onFailure(Call<PointsResponse> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                btnRetryPoint.setVisibility(View.VISIBLE);
                btnRetryPointOfWeek.setVisibility(View.VISIBLE);
                btnRetryRedeemed.setVisibility(View.VISIBLE);
                pbPoint.setVisibility(View.GONE);
                pbPointOfWeek.setVisibility(View.GONE);
                progress_bar_redeemed.setVisibility(View.GONE);

                // Values are blanked on failure so old numbers are not shown beside the retry
                // buttons.
                tvPoint.setText("");
                tvPointOfWeek.setText("");
                tvRedeemed.setText("");
            }
        });
    }

    private void loadQrCode() {
        // The QR is fetched only while no bitmap is cached. After one success, later refreshes
        // reuse it for as long as this fragment instance lives.
        if (qrBitmap == null) {
            try {
                RequestOptions mRequestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).dontAnimate().override(1000, 1000);
                // The URL is the configured base URL, the QR path and the access token as a query
                // parameter. The bundled QR drawable shows until the image arrives.
                Glide.with(this).load(AppConfig.getBaseUrl() + "api/v1/me/my_qr?access_token=" + accessToken).apply(mRequestOptions).placeholder(R.drawable.persibpass_qr).into(new com.bumptech.glide.request.target.SimpleTarget<Drawable>() {

                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        qrBitmap = ((BitmapDrawable) resource).getBitmap();
                        ivQR.setImageBitmap(qrBitmap);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // Leaving the field null means the next refresh tries again and a tap on
                        // the QR does nothing.
                        qrBitmap = null;
                        ivQR.setImageBitmap(qrBitmap);
                        ivQR.setImageDrawable(errorDrawable);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ivQR.setImageBitmap(qrBitmap);
        }
    }

    /**
     * The view and context are handed to the host before super, so the next onCreateView can reuse
     * them instead of inflating again.
     */
    @Override
    public void onDestroyView() {
        if (host != null) {
            host.setSectionViewA(rootView);
            host.setHostContext(context);
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // The three point retry ids all rerun loadPoints because a single request supplies every
        // point value.
        switch (v.getId()) {
            case R.id.btnEditProfile:
                startActivity(new Intent(getActivity(),EditProfileActivity.class));
                break;
            case R.id.btnEditPassword:
                startActivity(new Intent(getActivity(),EditPasswordActivity.class));
                break;
            case R.id.btn_retry_redeemed: {
                loadPoints();
                break;
            }
            case R.id.btn_retry_point_week: {
                loadPoints();
                break;
            }
            case R.id.btn_retry_point: {
                loadPoints();
                break;
            }
            case R.id.btn_retry_badge: {
                loadBadge();
                break;
            }
            // Back starts HomeActivity as a new activity rather than finishing the current one.
            case R.id.btn_back:{
                openHome();
                break;
            }
        }

    }

    public void openHome() {
        startActivity(new Intent(getContext(), HomeActivity.class));
    }
    /**
     * Bound by ButterKnife to taps on the QR image; nothing opens until a QR bitmap has loaded.
     */
    @OnClick(R.id.iv_qr)
    void onQrPressed() {
        if (qrBitmap != null)
            DialogUtils.showImageDialog(getContext(), qrBitmap);
    }

    @OnClick(R.id.iv_profile)
    void onProfilePressed() {
        if (profileBitmap != null)
            DialogUtils.showImageDialog(getContext(), profileBitmap);
    }
}
