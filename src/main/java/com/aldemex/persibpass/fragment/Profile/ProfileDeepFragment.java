package com.aldemex.persibpass.fragment.Profile;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import c.b_2;
import c.d_2;
import c.l;

import com.bumptech.glide.f.a.f;
import com.bumptech.glide.f.e;
import com.bumptech.glide.load.b.i;
import com.bumptech.glide.load.d.a.t;
import com.bumptech.glide.load.m;
import com.aldemex.persibpass.R;
import com.aldemex.persibpass.activity.EditPasswordActivity;
import com.aldemex.persibpass.activity.EditProfileActivity;
import com.aldemex.persibpass.activity.HomeActivity;
import com.aldemex.persibpass.model.profile.BadgeInfo;
import com.aldemex.persibpass.model.profile.ProfileResponse;
import com.aldemex.persibpass.model.point.PointResponse;
import com.aldemex.persibpass.api.ApiClient;
import com.aldemex.persibpass.fragment.HomeFragmentNew;
import com.aldemex.persibpass.fragment.ParentFragmentCallback;
import com.aldemex.persibpass.helper.ImageSaver;

/**
 * Profile screen with name, photo, badge, points and a QR code, keeping its view in the parent
 * fragment between recreations.
 */
public class ProfileDeepFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    private Bundle arguments;
    private boolean isUpdated;
    private Context context;
    private String loginType;

    private ApiClient profileService;
    private String accessToken;
    private ProgressDialog progressDialog;
    private FragmentManager fragmentManager;


    @BindView(R.id.btnEditProfile)
    TextView btnEditProfile;
    @BindView(R.id.btnEditPassword)
    TextView btnEditPassword;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.iv_profile)
    ImageView ivProfile;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_point)
    TextView tvPoint;
    @BindView(R.id.tv_point_of_week)
    TextView tvPointOfWeek;
    @BindView(R.id.tvRedeemed)
    TextView tvRedeemed;
    @BindView(R.id.iv_badge)
    ImageView ivBadge;
    @BindView(R.id.iv_qr)
    ImageView ivQR;

    @BindView(R.id.pb_point)
    ProgressBar pbPoint;
    @BindView(R.id.pb_point_of_week)
    ProgressBar pbPointOfWeek;
    @BindView(R.id.progress_bar_redeemed)
    ProgressBar progress_bar_redeemed;
    @BindView(R.id.pb_badge_total)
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
    private Bitmap profileBitmap;

    private ParentFragmentCallback parentFragment;

    public void setParentFragment(ParentFragmentCallback parentFragment) {
        this.parentFragment = parentFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        fragmentManager = getFragmentManager();

        if (parentFragment == null)
            parentFragment = (ParentFragmentCallback) getParentFragment();

        if (getActivity() instanceof HomeActivity) {
            homeActivity = (HomeActivity) getActivity();
        }

        arguments = getArguments();
        if (arguments != null) {
            isUpdated = arguments.getBoolean("updated");
        }

        // An "updated" argument forces a fresh inflate so changed profile data is loaded instead
        // of the kept view being shown.
        if (isUpdated) {
            rootView = null;
        } else if (parentFragment != null) {
            rootView = parentFragment.getProfileView();
        }

        // A context kept by the parent is preferred, so Glide and the ApiClient keep using the
        // same context when the view is reused.
        if (parentFragment != null) {
            context = parentFragment.getSavedContext();
        }

        if (context == null) {
            context = getContext();
        }

        // Binding, setup and the four loads only run on a fresh inflate; a reused view shows what
        // it last loaded.
        if (rootView == null) {
            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.fragment_profile_deep, container, false);

            // Bind views
            ButterKnife.bind(this, rootView);

            profileService = new ApiClient(context);

            // An empty string is used when no token is stored, and it is put into the QR URL as
            // is.
            accessToken = getActivity().getSharedPreferences("session_prefs",
                    Context.MODE_PRIVATE).getString("access_token", "");

            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);

            loginType = getActivity().getSharedPreferences("session_prefs",
                    Context.MODE_PRIVATE).getString("login_type", null);

            homeFragment = new HomeFragmentNew();

            loadProfile();
            loadBadgeTotal();
            loadPoints();
            loadQrCode();

            // A refresh repeats all four loads; each success or failure callback ends the refresh
            // indicator.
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

    private void loadProfile() {
        profileService.getService().getProfile().a(new d_2<ProfileResponse>() {
            @Override
            public void a(b_2<ProfileResponse> call, final l<ProfileResponse> response) {
                // The dialog is dismissed whatever the result, even though it is never shown in
                // this class.
                progressDialog.dismiss();
                swipeRefreshLayout.setRefreshing(false);
                if (response.c()) {
                    if (homeActivity != null) {
                        homeActivity.setProfileUpdated(false);
                    }

                    String firstName = response.d().getData().getFirstName();
                    String lastName = response.d().getData().getLastName();
                    // A missing name part becomes an empty string so the label never shows "null".
                    if (firstName == null)
                        firstName = "";
                    if (lastName == null)
                        lastName = "";
                    // The photo is only loaded for a non-empty URL; a null photo or URL throws
                    // here, outside the try.
                    if (!response.d().getData().getPhoto().getUrl().equals("")) {
                        try {
                            e options = new e();
                            options.b(i.b);
                            options.b(true);
                            // Glide applies these two transformations in order, and the requested
                            // size is 1000 by 1000 pixels.
                            options.a(new m[]{
                                    new com.bumptech.glide.load.d.a.g(),
                                    new t(500)});
                            options.a(1000, 1000);
                            options.a(R.drawable.icon_user);

                            com.bumptech.glide.c_2
                                  .b(context)
                                  .a(response.d().getData().getPhoto().getUrl())
                                  .a(
                                          new f<Drawable>() {
                                      @Override
                                      public void a(Drawable resource, com.bumptech.glide.f.b.d_2<? super Drawable> transition) {
                                          com.bumptech.glide.c_2
                                                  .b(context).a(response.d().getData().getPhoto().getThumbUrl()).a(options).a(ivProfile);
                                                  // The cast assumes Glide gave a BitmapDrawable; any
                                                  // other drawable type throws here.
                                                  profileBitmap = ((BitmapDrawable) resource).getBitmap();
                                      }
                                  }
                                          );

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    tvName.setText(firstName + " " + lastName);
                } else if (response.a() != 401) {
                    response.a();
                }
            }

            @Override
            public void a(b_2<ProfileResponse> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                progressDialog.dismiss();
            }
        });
    }

    public void loadBadgeTotal() {
        pbBadgeTotal.setVisibility(View.VISIBLE);
        btnRetryBadge.setVisibility(View.GONE);

        profileService.getService().getBadgeTotal().a(new d_2<BadgeInfo>() {
            @Override
            public void a(b_2<BadgeInfo> call, l<BadgeInfo> response) {
                swipeRefreshLayout.setRefreshing(false);
                pbBadgeTotal.setVisibility(View.GONE);
                // On a failed status no retry button is shown; only a network failure shows it.
                if (response.c()) {
                    // A missing badge and a badge with no name both show the default egg image.
                    Object badge = null;
                    if (response.d().getData().getBadge() != null)
                        badge = response.d().getData().getBadge().getName();
                    if (badge != null) {
                        try {
                            e options = new e();
                            options.b(i.b);
                            options.b(true);

                            com.bumptech.glide.c_2
                                    .b(context)
                                    .a(response.d().getData().getBadge().getImage().getUrl())
                                    .a(options)
                                    .a(ivBadge);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ivBadge.setImageResource(R.drawable.ic_egg);
                    }
                }
            }

            @Override
            public void a(b_2<BadgeInfo> call, Throwable t) {
                t.printStackTrace();
                swipeRefreshLayout.setRefreshing(false);
                btnRetryBadge.setVisibility(View.VISIBLE);
                pbBadgeTotal.setVisibility(View.GONE);
            }
        });
    }

    public void loadPoints() {
        // progress_bar_redeemed is not made visible here, though both callbacks hide it.
        pbPoint.setVisibility(View.VISIBLE);
        pbPointOfWeek.setVisibility(View.VISIBLE);

        btnRetryPoint.setVisibility(View.GONE);
        btnRetryPointOfWeek.setVisibility(View.GONE);
        btnRetryRedeemed.setVisibility(View.GONE);

        profileService.getService().getPoints().a(new d_2<PointResponse>() {
            @Override
            public void a(b_2<PointResponse> call, l<PointResponse> response) {
                swipeRefreshLayout.setRefreshing(false);
                pbPoint.setVisibility(View.GONE);
                pbPointOfWeek.setVisibility(View.GONE);
                progress_bar_redeemed.setVisibility(View.GONE);
                if (response.c()) {
                    tvPoint.setText(String.valueOf(response.d().getData().getPoint()));
                    tvPointOfWeek.setText(String.valueOf(response.d().getData().getPointOfWeek()));
                    tvRedeemed.setText(String.valueOf(response.d().getData().getRedeemed()));
                }
            }

            @Override
            public void a(b_2<PointResponse> call, Throwable t) {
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

    public void loadQrCode() {
        // The QR image is fetched with the access token in the URL query and requested at 1000 by
        // 1000 pixels.
        e options = new e().a(1000, 1000);

        // Glide here is bound to this fragment, unlike the other loads, which use the saved
        // context.
        com.bumptech.glide.c_2.a(this)
                .a("https://service.example/api/v1/me/my_qr?access_token=" + accessToken)
                .a(options)
                .a(ivQR);
    }

    @Override
    public void onDestroyView() {
        // Saves both view and context in the parent so the next onCreateView reuses them.
        if (parentFragment != null) {
            parentFragment.setProfileView(rootView);
            parentFragment.setSavedContext(context);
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
            // All three point retry buttons repeat the same request, because one call returns all
            // three values.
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

    public void returnToHome(){
        // Swaps in one HomeFragmentNew made when the view was inflated, so going back to home
        // reuses that instance.
        fragmentManager.a()
                .a(R.id.fragment_container,homeFragment)
                .c();
    }

    @OnClick
    public void onQrPressed() {
        // The cast assumes the QR drawable is a BitmapDrawable.
        if(ivQR.getDrawable() != null){
            ImageSaver.save(getContext(), ((BitmapDrawable)ivQR.getDrawable()).getBitmap() );
        }
    }

    @OnClick
    public void onProfilePressed() {
        // The check is on the displayed drawable, but the saved bitmap is the full photo, which
        // can be null if that load has not finished.
        if(ivProfile.getDrawable() != null){
            ImageSaver.save(getContext(), profileBitmap );
        }
    }

}
