/*
 * Hosts the main screen: a drawer menu, a bottom navigation bar and one fragment container whose
 * content is swapped with replace transactions. onCreate first binds views, reads the session from
 * the session_prefs preferences and builds the fragments once, then picks the first screen from
 * the launch intent's type extra. The drawer and the bottom bar both feed
 * onNavigationItemSelected, which routes to the show helpers, and screens that need a login send
 * logged-out users to LoginActivity. For logged-in users it loads the name, avatar and current
 * badge into the drawer header and runs a KTP check whose outcome depends on redirectFlag.
 */
package com.aldemex.persibpass.main.views.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.aldemex.persibpass.R;
import com.aldemex.persibpass.account.model.BadgeResponse;
import com.aldemex.persibpass.account.model.ProfileResponse;
import com.aldemex.persibpass.account.views.EditProfileActivity;
import com.aldemex.persibpass.account.views.ProfileDeepFragment;
import com.aldemex.persibpass.account.views.ProfileTabsFragment;
import com.aldemex.persibpass.auth.views.ui.LoginActivity;
import com.aldemex.persibpass.badge.views.ui.BadgeFragment;
import com.aldemex.persibpass.club.ClubFragment;
import com.aldemex.persibpass.games.quiz.views.QuizFragment;
import com.aldemex.persibpass.helper.AppConfig;
import com.aldemex.persibpass.helper.listener.NavigationListener;
import com.aldemex.persibpass.inbox.views.ui.InboxFragment;
import com.aldemex.persibpass.news.latests.views.ui.NewsFragment;
import com.aldemex.persibpass.redeem.views.ui.RedeemFragment;
import com.aldemex.persibpass.services.RadioService;
import com.aldemex.persibpass.services.api.AldemexApp;
import com.aldemex.persibpass.settings.SettingFragment;
import com.aldemex.persibpass.shop.views.ShopFragment;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Listens to both navigation views and implements NavigationListener, so hosted code can open or
 * close the drawer through this activity.
 */
public class HomeActivity extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener,
        NavigationView.OnNavigationItemSelectedListener, NavigationListener {
    /**
     * Armed by a back press on the home screen and cleared by resetExitFlag 2000 ms later; a
     * second press while it is true reaches the superclass.
     */
    private boolean exitPending = false;
    public BottomNavigationView bottomNavigation;
    /**
     * Read from session_prefs in bindViews; it gates the header profile load and the menu items
     * that need a login.
     */
    private boolean isLoggedIn = false;
    private boolean isVerified = false;
    private ProgressDialog progressDialog;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private TextView nameText, badgeText;
    private ImageView profileImage;
    private LinearLayout profileLayout;
    /**
     * Targets RadioService; logout stops that service through this intent.
     */
    private Intent radioIntent;
    private AldemexApp apiClient;
    /**
     * Read from session_prefs in bindViews, empty when the key is absent; sent with the version
     * check and the token revoke call.
     */
    private String accessToken;
    private ProgressBar nameProgress, badgeProgress;
    private Boolean statusFlag = false;
    private Context context;
    private View shopView;
    private FragmentManager fragmentManager;
    private HomeFragment homeFragment;
    private ProfileDeepFragment profileFragment;
    private NewsFragment newsFragment;
    private ShopFragment shopFragment;
    private QuizFragment quizFragment;
    private ClubFragment clubFragment;
    private BadgeFragment badgeFragment;
    private InboxFragment inboxFragment;
    private RedeemFragment redeemFragment;
    /**
     * Holds the avatar bitmap from the first Glide load; onLoadCleared sets it back to null.
     */
    private Bitmap profileBitmap;
    /**
     * Last item passed to onNavigationItemSelected; the show helpers uncheck it before they switch
     * screens.
     */
    private MenuItem selectedMenuItem;
    private SettingFragment settingFragment;
    /**
     * Distance hideBottomNav slides the bar down, read once in bindViews.
     */
    private float bottomNavHeight;
    /**
     * 0 when the KTP check runs at startup, 1 when the redeem item starts it; only 1 leads to the
     * redeem screen or the pending toast.
     */
    private int redirectFlag = 0;
    /**
     * Set after the edit profile screen returns RESULT_OK and handed to ClubFragment as its
     * "updated" argument.
     */
    private boolean profileUpdated;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);

        // Must run before the rest of onCreate, because it creates apiClient, reads accessToken
        // and isLoggedIn, and builds the fragments that checkAppVersion and the show helpers use.
        bindViews();

        checkAppVersion();

        radioIntent = new Intent(this, RadioService.class);

        // The "type" extra picks the first screen, e.g. "4" opens the quiz with bottom item 3
        // checked, "6" forwards quiz result fields, and a missing or unknown type falls to the
        // default home screen.
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            String target = extras.getString("type", "");
            if (target != null) {
                switch (target) {
                    case "6":
                        String match = extras.getString("title");
                        String score = extras.getString("message");
                        String win = extras.getString("is_win");
                        String point = extras.getString("total_point_earned");
                        // The notification's title and message arrive as the match and score
                        // strings passed to the quiz.
                        showQuizResult(win, point, match, score);
                        break;
                    case "4":
                        showQuizFragment();
                        break;
                    case "3":
                        showHomeFragment();
                        break;
                    case "2":
                        showNewsFragment();
                        break;
                    default:
                        showDefaultFragment();
                        break;
                }
            } else {
                showDefaultFragment();
            }
        } else {
            showDefaultFragment();
        }

        // Runs only for a logged-in session, so logged-out users keep an empty header and no
        // header click listener.
        if (isLoggedIn) {
            loadProfile();
        }
    }

    private void checkAppVersion() {
//        Update app version api & dialog alert
        try {
            String version = String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
            // Sends the installed versionCode with the access token; any body other than "ok"
            // shows a non-cancelable dialog whose only button ends the process.
            apiClient.getApi().postUserAgent(accessToken, version).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        // A null body throws here and is caught below, so no dialog appears in
                        // that case.
                        if (!response.body().equals("ok")) {
                            AlertDialog.Builder requestPrompt = new AlertDialog.Builder(HomeActivity.this);
                            requestPrompt.setTitle("Pembaruan Tersedia");
                            requestPrompt.setMessage("Silahkan perbarui aplikasi melalui playstore.");
                            requestPrompt.setCancelable(false);
                            requestPrompt.setPositiveButton("OK", (dialog, id) -> {
                                android.os.Process.killProcess(android.os.Process.myPid());
                                System.exit(1);
                            });
                            AlertDialog alert = requestPrompt.create();
                            alert.show();
                            // getButton returns the button only once the dialog is shown, so the
                            // color is set after show().
                            alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(HomeActivity.this.getResources().getColor(R.color.black));
                        }
                    } catch (NullPointerException ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // A failed check is only logged and the app carries on normally.
                    t.printStackTrace();
                }
            });
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void bindViews() {
        bottomNavigation = findViewById(R.id.bottom_navigation_view);
        // The height read here is the slide distance hideBottomNav uses later.
        bottomNavHeight = bottomNavigation.getHeight();

        Toolbar toolbar = findViewById(R.id.toolbar_top);
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        MenuItem logout = navigationView.getMenu().findItem(R.id.nav_logout);
        // The drawer header is the first header view; the profile image, name, badge and their
        // spinners all live inside it.
        View headerView = navigationView.getHeaderView(0);
        profileImage = headerView.findViewById(R.id.iv_profile_header);
        profileLayout = headerView.findViewById(R.id.ll_profile);
        nameText = headerView.findViewById(R.id.tv_name);
        badgeText = headerView.findViewById(R.id.tv_badge_header);
        nameProgress = headerView.findViewById(R.id.progress_bar_tv_username_header);
        badgeProgress = headerView.findViewById(R.id.progress_bar_tv_badge_header);

        setSupportActionBar(toolbar);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        // Aligns the toolbar drawer icon with the drawer's current open or closed state.
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setClickable(false);
        // The name spinner shows until loadProfile answers; the badge spinner stays hidden until
        // the badge request starts.
        nameProgress.setVisibility(View.VISIBLE);
        badgeProgress.setVisibility(View.GONE);

        progressDialog = new ProgressDialog(HomeActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        // All three values come from the same preferences file; defaults of empty and false mean a
        // logged-out session.
        accessToken = getSharedPreferences("session_prefs", MODE_PRIVATE).getString("access_token", "");
        isLoggedIn = getSharedPreferences("session_prefs", MODE_PRIVATE).getBoolean("is_logged_in", false);
        isVerified = getSharedPreferences("session_prefs", MODE_PRIVATE).getBoolean("ver_stat", false);

        apiClient = new AldemexApp(HomeActivity.this);

        // The last drawer item doubles as Login or Logout depending on the session.
        if (isLoggedIn) logout.setTitle("Logout");
        else if (!isLoggedIn) logout.setTitle("Login");

        fragmentManager = getSupportFragmentManager();
        newsFragment = new NewsFragment();
        shopFragment = new ShopFragment();
        quizFragment = new QuizFragment();
        clubFragment = new ClubFragment();
        badgeFragment = new BadgeFragment();
        inboxFragment = new InboxFragment();
        redeemFragment = new RedeemFragment();
        settingFragment = new SettingFragment();

        // One ProfileTabsFragment is shared as host or parent by the profile, badge, inbox and
        // redeem fragments.
        ProfileTabsFragment profileTabsFragment = new ProfileTabsFragment();
        homeFragment = new HomeFragment();
        profileFragment = new ProfileDeepFragment();
        profileFragment.setHost(profileTabsFragment);
        badgeFragment.setAccountFragment(profileTabsFragment);
        inboxFragment.setParentFragment(profileTabsFragment);
        redeemFragment.setProfileTabsFragment(profileTabsFragment);

        // A null tint list lets the bottom bar icons keep their own colors instead of being
        // tinted.
        bottomNavigation.setItemIconTintList(null);
        bottomNavigation.setOnNavigationItemSelectedListener(this);

        if (isLoggedIn) {
            //      check whether the KTP data is still empty
            redirectFlag = 0;
            checkKtpStatus();
        }
    }

//  check KTP Status
    private void checkKtpStatus() {
        // Handles three outcomes: a null or empty NIK shows the KTP dialog whatever redirectFlag
        // is; statusKtp "1" with redirectFlag 1 hides the bar and opens redeem; any other case
        // with redirectFlag 1 shows the pending toast. For example, tapping redeem when NIK is set
        // and statusKtp is "0" gives the toast. Unsuccessful responses and failures do nothing.
        apiClient.getApi().getMyInfo().enqueue(new Callback<ProfileResponse>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<ProfileResponse> call, Response<ProfileResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getData().getNik() == null || response.body().getData().getNik().isEmpty()) {
                        showKtpDialog();
                    } else if (response.body().getData().getStatusKtp() != null && response.body().getData().getStatusKtp().equals("1")
                            && redirectFlag == 1) {
                        hideBottomNav(bottomNavigation);
                        showRedeem();
                    } else if (redirectFlag == 1)
                        Toast.makeText(HomeActivity.this, "Verifikasi KTP anda sedang diproses, mohon menunggu", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ProfileResponse> call, Throwable t) {
            }
        });
    }

//    fragment controller
    private void showNewsFragment() {
        // Passes position 2 and checks bottom item 1 directly; setChecked only marks the item,
        // unlike setSelectedItemId, which also runs onNavigationItemSelected.
        Bundle news = new Bundle();
        news.putInt("position", 2);
        newsFragment.setArguments(news);
        bottomNavigation.getMenu().getItem(1).setChecked(true);
        fragmentManager.beginTransaction().replace(R.id.fragment_container, newsFragment).commit();
    }

    private void showHomeFragment() {
        // Reached for type "3"; it differs from showDefaultFragment only in passing position 1
        // instead of 0.
        Bundle home = new Bundle();
        home.putInt("position", 1);
        homeFragment.setArguments(home);
        bottomNavigation.getMenu().getItem(0).setChecked(true);
        fragmentManager.beginTransaction().replace(R.id.fragment_container, homeFragment).commit();
    }

    private void showQuizFragment() {
        // Passes position 0 and marks bottom item 3 as the quiz tab.
        Bundle quiz = new Bundle();
        quiz.putInt("position", 0);
        quizFragment.setArguments(quiz);
        bottomNavigation.getMenu().getItem(3).setChecked(true);
        fragmentManager.beginTransaction().replace(R.id.fragment_container, quizFragment).commit();
    }

    private void showDefaultFragment() {
        // Used for a missing or unknown type; it passes position 0 to the home fragment.
        Bundle home = new Bundle();
        home.putInt("position", 0);
        homeFragment.setArguments(home);
        bottomNavigation.getMenu().getItem(0).setChecked(true);
        fragmentManager.beginTransaction().replace(R.id.fragment_container, homeFragment).commit();
    }

    private void showQuizResult(String isWin, String point, String match, String score) {
        // Copies the four notification values into the quiz arguments with type 6 and position 1,
        // so the quiz screen receives the result fields.
        Bundle quizPointDialog = new Bundle();
        quizPointDialog.putInt("position", 1);
        quizPointDialog.putInt("type", 6);
        quizPointDialog.putString("is_win", isWin);
        quizPointDialog.putString("total_point_earned", point);
        quizPointDialog.putString("title", match);
        quizPointDialog.putString("message", score);
        quizFragment.setArguments(quizPointDialog);
        bottomNavigation.getMenu().getItem(3).setChecked(true);
        fragmentManager.beginTransaction().replace(R.id.fragment_container, quizFragment).commit();
    }

    private void showBadges() {
        // Does nothing while the badge screen is already resumed, so repeated taps do not stack
        // transactions.
        if (!badgeFragment.isResumed()) {
            if (selectedMenuItem != null) selectedMenuItem.setChecked(false);
            getSupportActionBar().show();
            // Selecting action_home triggers onNavigationItemSelected again, which shows the bar
            // and puts homeFragment in the container, so it comes before this screen's transaction.
            bottomNavigation.setSelectedItemId(R.id.action_home);
            fragmentManager.beginTransaction().replace(R.id.fragment_container, badgeFragment).commit();
            showBottomNav(bottomNavigation);
        }
    }

    private void showInbox() {
        // Follows the same sequence as showBadges for the inbox; a tap while the inbox is resumed
        // does nothing.
        if (!inboxFragment.isResumed()) {
            if (selectedMenuItem != null) selectedMenuItem.setChecked(false);
            getSupportActionBar().show();
            bottomNavigation.setSelectedItemId(R.id.action_home);
            fragmentManager.beginTransaction().replace(R.id.fragment_container, inboxFragment).commit();
            showBottomNav(bottomNavigation);
        }
    }

    private void showSettings() {
        // Follows the same sequence as showBadges for the settings screen.
        if (!settingFragment.isResumed()) {
            if (selectedMenuItem != null) selectedMenuItem.setChecked(false);
            getSupportActionBar().show();
            bottomNavigation.setSelectedItemId(R.id.action_home);
            fragmentManager.beginTransaction().replace(R.id.fragment_container, settingFragment).commit();
            showBottomNav(bottomNavigation);
        }
    }

    private void showRedeem() {
        // Follows the same sequence as showBadges; it is reached only from checkKtpStatus when
        // statusKtp is "1" and redirectFlag is 1.
        if (!redeemFragment.isResumed()) {
            if (selectedMenuItem != null) selectedMenuItem.setChecked(false);
            getSupportActionBar().show();
            bottomNavigation.setSelectedItemId(R.id.action_home);
            fragmentManager.beginTransaction().replace(R.id.fragment_container, redeemFragment).commit();
            showBottomNav(bottomNavigation);
        }
    }

    private void showProfile() {
        // Reached from a header tap; it hides the action bar for the profile screen, leaves the
        // bottom bar as it is and closes the drawer.
        if (selectedMenuItem != null) selectedMenuItem.setChecked(false);
        getSupportActionBar().hide();
        fragmentManager.beginTransaction().replace(R.id.fragment_container, profileFragment).commit();
        drawerLayout.closeDrawer(Gravity.START);
    }

//    profile and badge requests
    public void loadProfile() {
        // Starts two independent requests, profile and badges, whose callbacks may arrive in
        // either order; each callback hides its own spinner. Called from onCreate and after a
        // successful profile edit.
        apiClient.getApi().getMyInfo().enqueue(new Callback<ProfileResponse>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<ProfileResponse> call, Response<ProfileResponse> response) {
                try {
                    nameProgress.setVisibility(View.GONE);
                    if (response.isSuccessful()) {
                        // Null name parts become empty strings, so a first name "Ana" with a null
                        // last name shows "Ana ".
                        String firstName = response.body().getData().getFirstName();
                        String lastName = response.body().getData().getLastName();
                        if (firstName == null) firstName = "";
                        if (lastName == null) lastName = "";
                        nameText.setText(firstName + " " + lastName);

                        // An empty avatar URL skips loading and leaves the header image as it is;
                        // a null avatar throws and is caught by the outer catch.
                        if (!response.body().getData().getAvatar().getOriginal().equals("")) {
                            try {
                                // Skips the disk and memory caches so an edited avatar is fetched
                                // fresh, and caps the decode at 1000 by 1000.
                                RequestOptions option = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).dontAnimate().override(1000, 1000);
                                Glide.with(getApplicationContext())
                                        .load(response.body().getData().getAvatar().getOriginal())
                                        .apply(option)
                                        .into(new CustomTarget<Drawable>() {
                                            @Override
                                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                                profileBitmap = ((BitmapDrawable) resource).getBitmap();

//                                                profile header
                                                RequestOptions profileHeaderOption = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate();
                                                // The rounded-corner radius of 500 on a 200 by 200
                                                // image makes the header avatar a circle, with the
                                                // default user icon until it loads.
                                                RequestOptions placeholderStack = RequestOptions.bitmapTransform(new RoundedCorners(500))
                                                        .override(200, 200)
                                                        .placeholder(R.drawable.icon_user);
                                                Glide.with(getApplicationContext())
                                                        .load(profileBitmap)
                                                        .apply(placeholderStack)
                                                        .into(profileImage);
                                            }

                                            @Override
                                            public void onLoadCleared(Drawable placeholder) {
                                                // Drops the bitmap and shows Glide's placeholder
                                                // once the target is cleared.
                                                profileBitmap = null;
                                                profileImage.setImageBitmap(null);
                                                profileImage.setImageDrawable(placeholder);
                                            }
                                        });
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ProfileResponse> call, Throwable t) {
                // A failed profile request blanks the name rather than leaving the spinner
                // running.
                nameProgress.setVisibility(View.GONE);
                nameText.setText("");
                t.printStackTrace();
            }
        });

        // The badge spinner is shown just before its request starts and hidden in both callbacks.
        badgeProgress.setVisibility(View.VISIBLE);

        apiClient.getApi().getMyBadges().enqueue(new Callback<BadgeResponse>() {
            @Override
            public void onResponse(Call<BadgeResponse> call, Response<BadgeResponse> response) {
                try {
                    badgeProgress.setVisibility(View.GONE);
                    if (response.isSuccessful()) {
                        // A missing current badge or an empty badge name both fall back to the
                        // no_badge string.
                        String badgeQuery = null;
                        if (response.body().getData().getCurrentBadge() != null) {
                            badgeQuery = response.body().getData().getCurrentBadge().getName();
                        }
                        if (badgeQuery == null || badgeQuery.equals("")) {
                            badgeQuery = getString(R.string.no_badge);
                        }
                        badgeText.setText(badgeQuery);
                    }
                } catch (NullPointerException exc) {
                    exc.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BadgeResponse> call, Throwable t) {
                badgeProgress.setVisibility(View.GONE);
                // A failed badge request blanks the badge text.
                badgeText.setText("");
                t.printStackTrace();
            }
        });

        // Each call sets the same header click listener again; it opens the in-app profile screen.
        profileLayout.setOnClickListener(this::onProfileClick);
    }

    private void onProfileClick(View view) {
        showProfile();
    }

    private void requestLogout() {
        // The session is cleared on a response of any status and on a network failure alike, so
        // the progress dialog always closes.
        apiClient.getApi().revokeToken(AppConfig.getKeyOne(), AppConfig.getKeyTwo(), accessToken).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                clearSession();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                clearSession();
            }
        });
    }

    private void clearSession() {
        // Resets the session keys to their logged-out values; apply writes in the background, but
        // later reads in this process already see the new values.
        SharedPreferences.Editor session = getSharedPreferences("session_prefs", MODE_PRIVATE).edit();
        session.putBoolean("is_logged_in", false);
        session.putString("login_type", null);
        session.putBoolean("ver_stat", false);
        session.putBoolean("empty_nik", false);
        session.putString("access_token", "");
        session.apply();

        Intent intent = new Intent(this, HomeActivity.class);
        // The flags clear the task, so a fresh HomeActivity starts and reads the logged-out
        // session in bindViews.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Dismissed here because this is the only place the logout progress dialog is closed.
        progressDialog.dismiss();

        startActivity(intent);
        finish();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Returning true at the end marks the tapped item as selected in its view.
        selectedMenuItem = menuItem;
        // The drawer ids and action_home share one case, and each id matches at most one of the if
        // blocks below; the other bottom bar ids have their own cases.
        switch (menuItem.getItemId()) {
//            bottom navigation & drawer listener
            case R.id.nav_settings:
            case R.id.nav_profile:
            case R.id.nav_logout:
            case R.id.nav_redeems:
            case R.id.nav_badges:
            case R.id.nav_inbox:
            case R.id.nav_home:
            case R.id.action_home:
                if (menuItem.getItemId() == R.id.nav_settings) {
                    if (isLoggedIn) {
                        hideBottomNav(bottomNavigation);
                        showSettings();
                    } else {
                        startActivity(new Intent(this, LoginActivity.class));
                    }
                }

                if (menuItem.getItemId() == R.id.nav_profile) {
                    // The bar is hidden before the edit screen opens; onActivityResult shows it
                    // again for request code 1.
                    hideBottomNav(bottomNavigation);
                    // Unchecks the profile item by its position in the drawer menu, so this
                    // depends on the menu's item order.
                    navigationView.getMenu().getItem(0).setChecked(false);
                    Intent editProfileIntent = new Intent(this, EditProfileActivity.class);
                    // Request code 1 is what onActivityResult checks to refresh the header after
                    // an edit.
                    startActivityForResult(editProfileIntent, 1);
                }

                if (menuItem.getItemId() == R.id.nav_logout) {
                    if (isLoggedIn) {
                        // Unchecks the logout item by position 6, which assumes the drawer menu's
                        // order.
                        navigationView.getMenu().getItem(6).setChecked(false);
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle(R.string.logout);
                        builder.setMessage(R.string.logout_confirmation);

                        // The confirmation goes to logout, which shows progress, revokes the token
                        // and stops the radio.
                        builder.setPositiveButton(R.string.yes, (dialog, which) -> logout());

                        builder.setNegativeButton(R.string.no, (dialog, which) -> dialog.dismiss());

                        AlertDialog dialog = builder.create();
                        dialog.show();

                        // The buttons exist only after show(), so their colors are set afterwards.
                        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).
                                setTextColor(getResources().getColor(R.color.black));
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).
                                setTextColor(getResources().getColor(R.color.black));
                    } else {
                        startActivity(new Intent(this, LoginActivity.class));
                    }
                }

                if (menuItem.getItemId() == R.id.nav_badges) {
                    if (isLoggedIn) {
                        hideBottomNav(bottomNavigation);
                        showBadges();
                    } else {
                        startActivity(new Intent(this, LoginActivity.class));
                    }
                }

                if (menuItem.getItemId() == R.id.nav_redeems) {
                    if (isLoggedIn) {
                        // The flag must be set before checkKtpStatus, because the redeem screen
                        // opens only inside its callback when the flag is 1.
                        redirectFlag = 1;
                        checkKtpStatus();
                    } else {
                        startActivity(new Intent(this, LoginActivity.class));
                    }
                }

                if (menuItem.getItemId() == R.id.nav_inbox) {
                    if (isLoggedIn) {
                        hideBottomNav(bottomNavigation);
                        showInbox();
                    } else {
                        startActivity(new Intent(this, LoginActivity.class));
                    }
                }

                if (menuItem.getItemId() == R.id.nav_home || menuItem.getItemId() == R.id.action_home) {
                    showBottomNav(bottomNavigation);
                    // Drawer home and bottom bar home both show the bar and put homeFragment in
                    // the container.
                    fragmentManager.beginTransaction().replace(R.id.fragment_container, homeFragment).commit();
                }
                break;
            case R.id.action_news:
                showBottomNav(bottomNavigation);
                fragmentManager.beginTransaction().replace(R.id.fragment_container, newsFragment).commit();
                break;
            case R.id.action_store:
                // The store and games tabs need a login; a logged-out user goes to LoginActivity
                // instead.
                if (isLoggedIn) {
                    showBottomNav(bottomNavigation);
                    fragmentManager.beginTransaction().replace(R.id.fragment_container, shopFragment).commit();
                } else
                    startActivity(new Intent(this, LoginActivity.class));
                break;
            case R.id.action_games:
                if (isLoggedIn) {
                    showBottomNav(bottomNavigation);
                    fragmentManager.beginTransaction().replace(R.id.fragment_container, quizFragment).commit();
                } else
                    startActivity(new Intent(this, LoginActivity.class));
                break;
            case R.id.action_club:
                showBottomNav(bottomNavigation);
                Bundle update = new Bundle();
                // A profile change made earlier reaches the club screen as the "updated" argument.
                update.putBoolean("updated", profileUpdated);
//                arguments are only passed while the fragment is not resumed
                if (!clubFragment.isResumed()) {
                    clubFragment.setArguments(update);
                }
                fragmentManager.beginTransaction().replace(R.id.fragment_container, clubFragment).commit();
                break;
        }
        // The drawer closes after every item, whichever view it came from.
        drawerLayout.closeDrawer(Gravity.START);
        return true;
    }

//    ktp check action
    private void showKtpDialog() {
        // Non-cancelable, so the user must choose a button; "Lengkapi Data" opens
        // EditProfileActivity without a request code, so onActivityResult does not run for it.
        androidx.appcompat.app.AlertDialog.Builder ktpWarning = new androidx.appcompat.app.AlertDialog.Builder(HomeActivity.this,
                R.style.AlertDialogCustom);
        ktpWarning.setCancelable(false);
        ktpWarning.setTitle("Pemberitahuan!");
        ktpWarning.setMessage("Data KTP anda masih kosong, silahkan lengkapi");
        ktpWarning.setPositiveButton("Lengkapi Data", (dialog, id) -> {
            Intent editProfileIntent = new Intent(this, EditProfileActivity.class);
            startActivity(editProfileIntent);
        })
                .setNegativeButton("Nanti", (dialog, id) -> dialog.dismiss());
        ktpWarning.show();
    }

    @Override
    public void onBackPressed() {
        // On the home screen the first press arms exitPending and shows the exit toast; a second
        // press within 2000 ms reaches the superclass.
        if (homeFragment.isResumed()) {
            if (exitPending) {
                super.onBackPressed();
            }
            exitPending = true;
            Toast.makeText(getApplicationContext(), R.string.end_app_alert,
                    Toast.LENGTH_SHORT).show();

            // Clears the armed flag after 2000 ms so a later single press does not exit.
            new Handler().postDelayed(this::resetExitFlag, 2000);

        } else {
            // Away from home, back returns to the home tab instead of leaving; setSelectedItemId
            // also runs onNavigationItemSelected, which replaces the container as well.
            bottomNavigation.setSelectedItemId(R.id.action_home);
            fragmentManager.beginTransaction().replace(R.id.fragment_container, homeFragment).commit();
        }
    }

    private void resetExitFlag() {
        exitPending = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the edit profile request from the profile item uses code 1.
        if (requestCode == 1) {
            // The profile item hid the bottom bar when it opened the edit screen.
            showBottomNav(bottomNavigation);
            // A successful edit reloads the header and flags the club screen to refresh.
            if (resultCode == RESULT_OK) {
                if (isLoggedIn) {
                    loadProfile();
                }
                profileUpdated = true;
            }
        }
    }

    public View getShopView() {
        return shopView;
    }

    public void setShopView(View shopView) {
        this.shopView = shopView;
    }

    /**
     * Returns whatever setContext stored, which is separate from this activity and null until set.
     */
    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

//    injected listener
    @Override
    public void openDrawer() {
        // Hosted fragments call this through NavigationListener to open the drawer from the start
        // edge.
        drawerLayout.openDrawer(Gravity.START);
    }

    @Override
    public void closeDrawer() {
        // Closes the start-edge drawer for hosted fragments through NavigationListener.
        drawerLayout.closeDrawer(Gravity.START);
    }

    private void logout() {
        // The dialog stays until clearSession dismisses it, which happens once the request ends.
        progressDialog.setMessage("Logging out");
        // Shown before the request so the user sees progress until the session is cleared.
        progressDialog.show();

        requestLogout();

        // The radio service stops right away, without waiting for the revoke request to finish.
        stopService(radioIntent);
    }

    private void showBottomNav(BottomNavigationView navigation) {
        // Visibility changes at once while the 200 ms slide back to its resting position runs
        // alongside it.
        navigation.clearAnimation();
        navigation.animate().translationY(0).setDuration(200);
        navigation.setVisibility(View.VISIBLE);
    }

    private void hideBottomNav(BottomNavigationView navigation) {
        navigation.clearAnimation();
        // Slides the bar down by bottomNavHeight over 200 ms, while its visibility turns to GONE
        // at once.
        navigation.animate().translationY(bottomNavHeight).setDuration(200);
        navigation.setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the drawer menu into the toolbar's options menu as well and gives its last item
        // the same Login or Logout title as bindViews does.
        getMenuInflater().inflate(R.menu.menu_main_drawer, menu);
        MenuItem item = menu.findItem(R.id.nav_logout);
        if (isLoggedIn)
            item.setTitle("Logout");
        else if (!isLoggedIn)
            item.setTitle("Login");
        return super.onCreateOptionsMenu(menu);
    }
}
