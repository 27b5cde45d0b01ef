/*
 * Shows the signed-in user's profile: name and avatar, current badge, total, weekly and redeemed
 * points, and a QR image. onCreateView inflates and binds the layout once, then starts four
 * independent requests: profile, badge, points and QR. Pull-to-refresh repeats all four, and the
 * retry buttons repeat just the one that failed. Each callback stops the swipe spinner on its own,
 * in whatever order the responses arrive. The inflated view and the context are handed to the
 * parent ProfileTabsFragment in onDestroyView so they can be reused later, unless the "updated"
 * argument asks for a fresh view.
 */
package com.aldemex.persibpass.fragment.Profile;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.aldemex.persibpass.R;
import com.aldemex.persibpass.account.views.EditPasswordActivity;
import com.aldemex.persibpass.account.views.EditProfileActivity;
import com.aldemex.persibpass.activity.HomeActivity;
import com.aldemex.persibpass.account.model.BadgeResponse;
import com.aldemex.persibpass.account.model.ProfileResponse;
import com.aldemex.persibpass.games.quiz.points.PointsResponse;
import com.aldemex.persibpass.services.api.AldemexApp;
import com.aldemex.persibpass.fragment.HomeFragmentNew;
import com.aldemex.persibpass.account.views.ProfileTabsFragment;
import com.aldemex.persibpass.helper.AppConfig;
import com.aldemex.persibpass.helper.ImageSaver;

public class ProfileDeepFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    private Bundle arguments;
    /**
     * Read from the "updated" argument. When true, the parent's kept view is ignored and the
     * layout is built and loaded again.
     */
    private boolean isUpdated;
    private Context context;
    private String loginType;

    private AldemexApp profileService;
    private String accessToken;
    private ProgressDialog progressDialog;
    private FragmentManager fragmentManager;


    @BindView(R.id.btnEditProfile)
    TextView btnEditProfile;
    @BindView(R.id.btnEditPassword)
    TextView btnEditPassword;
    @BindView(R.id.swiperefresh_profiledeep)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.iv_profile)
    ImageView ivProfile;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_point)
    TextView tvPoint;
    @BindView(R.id.tv_point_week)
    TextView tvPointOfWeek;
    @BindView(R.id.tv_redeemed)
    TextView tvRedeemed;
    @BindView(R.id.iv_badge)
    ImageView ivBadge;
    @BindView(R.id.iv_qr)
    ImageView ivQR;

    @BindView(R.id.progress_bar_profile_point)
    ProgressBar pbPoint;
    @BindView(R.id.progress_bar_profile_point_week)
    ProgressBar pbPointOfWeek;
    @BindView(R.id.progress_bar_redeemed)
    ProgressBar progress_bar_redeemed;
    @BindView(R.id.progress_bar_profile_badge_total)
    ProgressBar pbBadgeTotal;
    @BindView(R.id.btn_retry_point)
    ImageView btnRetryPoint;
    @BindView(R.id.btn_retry_point_week)
    ImageView btnRetryPointOfWeek;
    @BindView(R.id.btn_retry_badge)
    ImageView btnRetryBadge;
    @BindView(R.id.btn_retry_redeemed)
    ImageView btnRetryRedeemed;
    @BindView(R.id.btn_back)
    ImageView btnBack;

    private HomeFragmentNew homeFragment;
    private HomeActivity homeActivity;
    /**
     * The avatar bitmap kept from the first Glide load; onProfilePressed saves this bitmap, not
     * what ivProfile currently shows.
     */
    private Bitmap profileBitmap;

    private ProfileTabsFragment parentFragment;

    public void setParentFragment(ProfileTabsFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Captured here because returnToHome later replaces fragment_container through this
        // manager.
        fragmentManager = getFragmentManager();

        if (parentFragment == null)
            parentFragment = (ProfileTabsFragment) getParentFragment();

        if (getActivity() instanceof HomeActivity) {
            homeActivity = (HomeActivity) getActivity();
        }

        arguments = getArguments();
        if (arguments != null) {
            isUpdated = arguments.getBoolean("updated");
        }

        // With no parent and no update flag, rootView keeps whatever value it already had.
        if (isUpdated) {
            rootView = null;
        } else if (parentFragment != null) {
            rootView = parentFragment.getSectionViewA();
        }

        // A context kept by the parent is preferred, so Glide and the AldemexApp keep using the
        // same context when the view is reused.
        if (parentFragment != null) {
            context = parentFragment.getHostContext();
        }

        if (context == null) {
            context = getContext();
        }

        // Binding, listeners and the initial loads run only when a new view is inflated; a reused
        // view is returned with its earlier state.
        if (rootView == null) {
            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.fragment_profile_deep, container, false);

            // Bind views
            ButterKnife.bind(this, rootView);

            profileService = new AldemexApp(context);

            // An empty string is used when no token is stored, and the QR URL is built from this
            // value.
            accessToken = getActivity().getSharedPreferences("session_prefs",
                    Context.MODE_PRIVATE).getString("access_token", "");

            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);

            loginType = getActivity().getSharedPreferences("session_prefs",
                    Context.MODE_PRIVATE).getString("login_type", null);

            // A new home fragment is created once per inflated view and is what returnToHome
            // shows.
            homeFragment = new HomeFragmentNew();

            loadProfile();
            loadBadgeTotal();
            loadPoints();
            loadQrCode();

            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            loadProfile();
                            loadBadgeTotal();
                            loadPoints();
                            loadQrCode();
                        }
                    }
            );

            // All these buttons share this fragment's onClick, which tells them apart by view id.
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

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * On success, a null first or last name becomes "", so for example "Ana" with no last name
     * shows as "Ana " rather than "Ana null". A failure only stops the spinner and dismisses the
     * dialog.
     */
    private void loadProfile() {
        profileService.getApi().getMyInfo().enqueue(new Callback<ProfileResponse>() {
            @Override
            public void onResponse(Call<ProfileResponse> call, final Response<ProfileResponse> response) {
                progressDialog.dismiss();
                swipeRefreshLayout.setRefreshing(false);
                if (response.isSuccessful()) {
                    if (homeActivity != null) {
                        homeActivity.setProfileUpdated(false);
                    }

                    String firstName = response.body().getData().getFirstName();
                    String lastName = response.body().getData().getLastName();
                    if (firstName == null)
                        firstName = "";
                    if (lastName == null)
                        lastName = "";
                    // An empty avatar URL skips loading the image entirely; the name is still set.
                    if (!response.body().getData().getAvatar().getOriginal().equals("")) {
                        try {
                            RequestOptions options = new RequestOptions();
                            options.diskCacheStrategy(DiskCacheStrategy.NONE);
                            options.skipMemoryCache(true);
                            // A corner radius of 500 on an image forced to 1000 x 1000 makes the
                            // avatar a circle. Neither cache is used, so a changed avatar is
                            // fetched again.
                            options.transform(
                                    new CenterCrop(),
                                    new RoundedCorners(500));
                            options.override(1000, 1000);
                            options.placeholder(R.drawable.icon_user);

                            // The first load goes into a SimpleTarget only to capture the
                            // drawable. Once it is ready, the same URL is loaded again with the
                            // round-crop options into ivProfile.
                            Glide
                                  .with(context)
                                  .load(response.body().getData().getAvatar().getOriginal())
                                  .into(
                                          new SimpleTarget<Drawable>() {
                                      @Override
                                      public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                          Glide
                                                  .with(context).load(response.body().getData().getAvatar().getOriginal()).apply(options).into(ivProfile);
                                                  // Assumes Glide delivered a BitmapDrawable. Any
                                                  // exception raised inside this try is printed and
                                                  // the name is still shown.
                                                  profileBitmap = ((BitmapDrawable) resource).getBitmap();
                                      }
                                  }
                                          );

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    tvName.setText(firstName + " " + lastName);
                }
            }

            @Override
            public void onFailure(Call<ProfileResponse> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Shows the spinner and hides the retry button before the request. A null current badge, or a
     * badge with no name, shows the ic_egg image instead of a downloaded one.
     */
    public void loadBadgeTotal() {
        pbBadgeTotal.setVisibility(View.VISIBLE);
        btnRetryBadge.setVisibility(View.GONE);

        profileService.getApi().getMyBadges().enqueue(new Callback<BadgeResponse>() {
            @Override
            public void onResponse(Call<BadgeResponse> call, Response<BadgeResponse> response) {
                swipeRefreshLayout.setRefreshing(false);
                pbBadgeTotal.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    String badge = null;
                    if (response.body().getData().getCurrentBadge() != null)
                        badge = response.body().getData().getCurrentBadge().getName();
                    if (badge != null) {
                        try {
                            RequestOptions options = new RequestOptions();
                            options.diskCacheStrategy(DiskCacheStrategy.NONE);
                            options.skipMemoryCache(true);

                            Glide
                                    .with(context)
                                    .load(response.body().getData().getCurrentBadge().getImage().getOriginal())
                                    .apply(options)
                                    .into(ivBadge);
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
                btnRetryBadge.setVisibility(View.VISIBLE);
                pbBadgeTotal.setVisibility(View.GONE);
            }
        });
    }

    /**
     * A single request fills all three values. On failure all three retry buttons appear and the
     * three texts are cleared to "".
     */
    public void loadPoints() {
        pbPoint.setVisibility(View.VISIBLE);
        pbPointOfWeek.setVisibility(View.VISIBLE);

        btnRetryPoint.setVisibility(View.GONE);
        btnRetryPointOfWeek.setVisibility(View.GONE);
        btnRetryRedeemed.setVisibility(View.GONE);

        profileService.getApi().getMyPoints().enqueue(new Callback<PointsResponse>() {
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
                tvPoint.setText("");
                tvPointOfWeek.setText("");
                tvRedeemed.setText("");
            }
        });
    }

    /**
     * Builds the QR URL from the base URL and the stored access token as a query parameter.
     * Glide.with(this) ties the request to this fragment's lifecycle.
     */
    public void loadQrCode() {
        RequestOptions options = new RequestOptions().override(1000, 1000);

        Glide.with(this)
                .load(AppConfig.getBaseUrl() + "api/v1/me/my_qr?access_token=" + accessToken)
                .apply(options)
                .into(ivQR);
    }

    /**
     * The view and context are stored before the base call so the next onCreateView can reuse
     * both.
     */
    @Override
    public void onDestroyView() {
        if (parentFragment != null) {
            parentFragment.setSectionViewA(rootView);
            parentFragment.setHostContext(context);
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnEditPassword:
                Intent intent = new Intent(this.getActivity(), EditPasswordActivity.class);
                startActivity(intent);
                break;

            case R.id.btnEditProfile:
                startActivity(new Intent(this.getActivity(), EditProfileActivity.class));
                break;

            case R.id.btn_back:
                returnToHome();
                break;
            // All three point retry buttons call loadPoints, because one points request fills
            // total, weekly and redeemed together.
            case R.id.btn_retry_point:
                loadPoints();
                break;

            case R.id.btn_retry_point_week:
                loadPoints();
                break;

            case R.id.btn_retry_redeemed:
                loadPoints();
                break;

            case R.id.btn_retry_badge:
                loadBadgeTotal();
                break;
        }
    }

    /**
     * Replaces whatever is in fragment_container with the home fragment created in onCreateView.
     * It is not added to the back stack.
     */
    public void returnToHome(){
        fragmentManager.beginTransaction()
                .replace(R.id.fragment_container,homeFragment)
                .commit();
    }

    @OnClick(R.id.iv_qr)
    public void onQrPressed() {
        // Saves only when an image is present; the cast assumes Glide set a BitmapDrawable on
        // ivQR.
        if(ivQR.getDrawable() != null){
            ImageSaver.save(getContext(), ((BitmapDrawable)ivQR.getDrawable()).getBitmap() );
        }
    }

    @OnClick(R.id.iv_profile)
    public void onProfilePressed() {
        // The check is on ivProfile's drawable, which may be the placeholder, while the bitmap
        // saved is profileBitmap.
        if(ivProfile.getDrawable() != null){
            ImageSaver.save(getContext(), profileBitmap );
        }
    }

}
