/*
 * Runs the main screen. onCreate binds the views, creates one instance of each page fragment and
 * picks the first page from the launching intent's "type" extra; loadProfile then fills the drawer
 * header from two asynchronous API calls. Taps on the bottom bar and on the drawer both arrive at
 * onNavigationItemSelected, which swaps the fragment in R.id.fragment_container or opens the
 * profile editor or the logout dialog. The fragments are created once in initViews and reused, so
 * every show method depends on initViews having run. Back returns to the home fragment from any
 * other page, and a result from the profile editor reloads the header and sets profileUpdated,
 * which the club page receives.
 */
package com.aldemex.persibpass.activity;

import okhttp3.ResponseBody;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import androidx.fragment.app.FragmentManager;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.aldemex.persibpass.helper.AppConfig;
import com.aldemex.persibpass.R;
import com.aldemex.persibpass.helper.listener.NavigationListener;
import com.aldemex.persibpass.account.model.BadgeResponse;
import com.aldemex.persibpass.account.model.ProfileResponse;
import com.aldemex.persibpass.services.api.AldemexApp;
import com.aldemex.persibpass.fragment.HomeFragmentNew;
import com.aldemex.persibpass.fragment.NewsFragment;
import com.aldemex.persibpass.account.views.ProfileTabsFragment;
import com.aldemex.persibpass.club.ClubFragment;
import com.aldemex.persibpass.main.views.ui.RadioFragment;
import com.aldemex.persibpass.fragment.Profile.BadgeFragment;
import com.aldemex.persibpass.fragment.Profile.ProfileDeepFragment;
import com.aldemex.persibpass.fragment.Profile.RedeemFragment;
import com.aldemex.persibpass.games.quiz.views.QuizFragment;
import com.aldemex.persibpass.settings.SettingFragment;
import com.aldemex.persibpass.fragment.ShopFragment;
import com.aldemex.persibpass.auth.views.ui.LoginActivity;
import com.aldemex.persibpass.account.views.EditProfileActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hosts every main page as a fragment in one container, switched by the bottom bar and the side
 * drawer. It also implements NavigationListener so fragments can open and close the drawer.
 */
public class HomeActivity extends AppCompatActivity
        implements BottomNavigationView.OnNavigationItemSelectedListener,
        NavigationView.OnNavigationItemSelectedListener, NavigationListener {

    /**
     * The show methods check bottom items by index: 0 for home, 1 for news and 3 for quiz, so
     * reordering the bottom menu changes which item they mark.
     */
    public BottomNavigationView bottomNavigation;

    private Toolbar toolbarTop;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private LinearLayout profileLayout;

    private FragmentManager fragmentManager;
    private NewsFragment newsFragment;
    private ShopFragment shopFragment;
    private QuizFragment quizFragment;
    private RedeemFragment redeemFragment;
    private ClubFragment clubFragment;
    private BadgeFragment badgeFragment;
    private SettingFragment settingFragment;
    private RadioFragment radioFragment;
    private ProfileDeepFragment profileDeepFragment;
    /**
     * Reused by showHomePage, showDefaultPage, the two home menu items and onBackPressed, where
     * its isResumed state decides whether back may leave the app.
     */
    private HomeFragmentNew homeFragment;
    /**
     * One instance is shared by the profile, badge and redeem fragments, set in initViews
     * before any of them is shown.
     */
    private ProfileTabsFragment profileTabsFragment;

    /**
     * The last item passed to onNavigationItemSelected, from either menu; the badge, settings,
     * redeem and profile pages uncheck it so it does not stay highlighted while they show. It is
     * null until the first tap.
     */
    private MenuItem selectedMenuItem;

    /**
     * shopView is only set and returned through setShopView and getShopView.
     */
    private View profileHeaderView, shopView;
    private ProgressDialog progressDialog;
    private AldemexApp apiClient;
    private ImageView headerImage;
    private TextView headerName, headerBadge;
    private ProgressBar nameProgressBar, badgeProgressBar;
    /**
     * Read from session_prefs in initViews, the empty string when absent, and sent with the revoke
     * request on logout.
     */
    private String accessToken;
    /**
     * Read from session_prefs, null when absent; clearSessionAndExit writes null back under the
     * same key.
     */
    private String loginType;
    /**
     * Only set and returned through setContext and getContext; it is null until setContext is
     * called.
     */
    private Context context;
    /**
     * Set when EditProfileActivity returns RESULT_OK or through setProfileUpdated, and handed to
     * the club fragment as its "updated" argument.
     */
    private boolean profileUpdated;
    /**
     * True for two seconds after a back press on the home page; a back press while it is true runs
     * the default back handling.
     */
    private boolean exitPending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);

        // initViews must run first, because it creates the fragments and the bottom navigation
        // that the page choice below writes to.
        initViews();

        // open the page requested by the "type" extra
        Bundle extra = getIntent().getExtras();
        if (extra!=null) {
            // A missing "type" gives the empty string and so the default page; "2" to "6" open
            // news, home with position 1, quiz, the default page and the quiz win result.
            String tipe = extra.getString("type","");
            if (tipe != null) {
                if (tipe.equals("2")) {
                    showNewsPage();
                } else if (tipe.equals("3")) {
                    showHomePage();
                } else if (tipe.equals("4")) {
                    showQuizPage();
                } else if (tipe.equals("5")) {
                    showDefaultPage();
                } else if (tipe.equals("6")) {
                    // For type 6 the four strings are passed into the quiz fragment's arguments;
                    // any missing extra is passed on as null.
                    String isWin = extra.getString("is_win");
                    String point = extra.getString("total_point_earned");
                    String title = extra.getString("title");
                    String message = extra.getString("message");
                    showWinResult(isWin, point, title, message);
                } else {
                    showDefaultPage();
                }
            } else {
                showDefaultPage();
            }
        } else {
            showDefaultPage();
        }
        // Called after the page is chosen; both profile requests are asynchronous, so the page
        // appears before the header is filled.
        loadProfile();
    }

    /**
     * Wires the toolbar, drawer and header views, reads the session values and builds each page
     * fragment once; the show methods and onNavigationItemSelected reuse these instances.
     */
    private void initViews() {
        bottomNavigation = findViewById(R.id.bottom_navigation_view);
        toolbarTop = findViewById(R.id.toolbar_top);
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        // Header index 0 is the drawer header holding the avatar, name, badge and spinner views
        // found below.
        profileHeaderView = navigationView.getHeaderView(0);
        headerImage = profileHeaderView.findViewById(R.id.iv_profile_header);
        profileLayout = profileHeaderView.findViewById(R.id.ll_profile);
        headerName = profileHeaderView.findViewById(R.id.tv_name);
        headerBadge = profileHeaderView.findViewById(R.id.tv_badge_header);
        nameProgressBar = profileHeaderView.findViewById(R.id.progress_bar_tv_username_header);
        badgeProgressBar = profileHeaderView.findViewById(R.id.progress_bar_tv_badge_header);

        setSupportActionBar(toolbarTop);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbarTop, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle links the toolbar's drawer icon to the drawer, and syncState sets the icon to
        // match the drawer's current open state.
        drawerLayout.setDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setClickable(false);
        // Only the name spinner shows at first; loadProfile shows the badge spinner when it starts
        // the badge request.
        nameProgressBar.setVisibility(View.VISIBLE);
        badgeProgressBar.setVisibility(View.GONE);

        progressDialog = new ProgressDialog(this);
        // The user cannot dismiss the logout progress dialog; clearSessionAndExit dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        // Both values come from the same session_prefs file that clearSessionAndExit later
        // overwrites.
        accessToken = this.getSharedPreferences("session_prefs", MODE_PRIVATE).getString("access_token", "");
        loginType = this.getSharedPreferences("session_prefs", MODE_PRIVATE).getString("login_type", null);
        apiClient = new AldemexApp(this);

        fragmentManager = getSupportFragmentManager();
        newsFragment = new NewsFragment();
        shopFragment = new ShopFragment();
        quizFragment = new QuizFragment();
        clubFragment = new ClubFragment();
        radioFragment = new RadioFragment();
        badgeFragment = new BadgeFragment();
        redeemFragment = new RedeemFragment();
        settingFragment = new SettingFragment();
        profileTabsFragment = new ProfileTabsFragment();
        homeFragment = new HomeFragmentNew();
        profileDeepFragment = new ProfileDeepFragment();

        // These links are made here, before onCreate shows any page, so the profile, badge and
        // redeem pages have their host before any of them is attached.
        profileDeepFragment.setParentFragment(profileTabsFragment);
        badgeFragment.setParentFragment(profileTabsFragment);
        redeemFragment.setPageHost(profileTabsFragment);

        // A null tint list keeps the icons' own colours instead of the default selection tint.
        bottomNavigation.setItemIconTintList(null);
        bottomNavigation.setOnNavigationItemSelectedListener(this);
    }

    /**
     * Each show method puts a "position" int into a fresh Bundle, replacing the fragment's
     * previous arguments, checks the matching bottom item and replaces the container.
     */
    private void showNewsPage() {
        Bundle bundle = new Bundle();
        bundle.putInt("position", 2);
        newsFragment.setArguments(bundle);
        // Checking the item directly does not trigger onNavigationItemSelected, so the replace
        // below is the only fragment change.
        bottomNavigation.getMenu().getItem(1).setChecked(true);
        fragmentManager.beginTransaction()
                .replace(R.id.fragment_container, newsFragment)
                .commit();
    }

    /**
     * Differs from showDefaultPage only in passing position 1 instead of 0 to the home fragment.
     */
    private void showHomePage() {
        Bundle bundle = new Bundle();
        bundle.putInt("position", 1);
        homeFragment.setArguments(bundle);
        bottomNavigation.getMenu().getItem(0).setChecked(true);
        fragmentManager.beginTransaction()
                .replace(R.id.fragment_container, homeFragment)
                .commit();
    }

    private void showQuizPage() {
        Bundle bundle = new Bundle();
        bundle.putInt("position", 0);
        quizFragment.setArguments(bundle);
        bottomNavigation.getMenu().getItem(3).setChecked(true);
        fragmentManager.beginTransaction()
                .replace(R.id.fragment_container, quizFragment)
                .commit();
    }

    /**
     * Used when there are no extras, for an unknown type and for type 5.
     */
    private void showDefaultPage(){
        Bundle bundle = new Bundle();
        bundle.putInt("position", 0);
        homeFragment.setArguments(bundle);
        bottomNavigation.getMenu().getItem(0).setChecked(true);
        fragmentManager.beginTransaction()
                .replace(R.id.fragment_container, homeFragment)
                .commit();
    }

    /**
     * Opens the quiz page with position 1 and type 6 plus the four result strings, so the quiz
     * fragment reads the result from its own arguments.
     */
    private void showWinResult(String isWin, String totalPointEarned, String title, String message) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", 1);
        bundle.putInt("type", 6);
        bundle.putString("is_win", isWin);
        bundle.putString("total_point_earned", totalPointEarned);
        bundle.putString("title", title);
        bundle.putString("message", message);
        quizFragment.setArguments(bundle);
        bottomNavigation.getMenu().getItem(3).setChecked(true);
        fragmentManager.beginTransaction()
                .replace(R.id.fragment_container, quizFragment)
                .commit();
    }

    /**
     * Skips the transaction when the badge page is already resumed, so repeated drawer taps do not
     * replace it with itself; the action bar is shown again because showProfilePage hides it.
     */
    private void showBadgePage() {
        if (!badgeFragment.isResumed()) {
            if (selectedMenuItem != null)
                selectedMenuItem.setChecked(false);
            getSupportActionBar().show();
            fragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, badgeFragment)
                    .commit();
        }
    }

    /**
     * Same pattern as showBadgePage, for the settings page.
     */
    private void showSettingPage() {
        if (!settingFragment.isResumed()) {
            if (selectedMenuItem != null)
                selectedMenuItem.setChecked(false);
            getSupportActionBar().show();
            fragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, settingFragment)
                    .commit();
        }
    }

    private void showRedeemPage() {
        if (!redeemFragment.isResumed()) {
            if (selectedMenuItem != null)
                selectedMenuItem.setChecked(false);
            getSupportActionBar().show();
            fragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, redeemFragment)
                    .commit();
        }
    }

    /**
     * Unlike the drawer pages it has no isResumed check and it hides the action bar; the badge,
     * settings and redeem pages show the bar again, and the bottom-bar pages leave it as it is.
     */
    private void showProfilePage() {
        if (selectedMenuItem != null) {
            selectedMenuItem.setChecked(false);
        }
        getSupportActionBar().hide();
        fragmentManager.beginTransaction()
                .replace(R.id.fragment_container, profileDeepFragment)
                .commit();
        // Closes the drawer itself because it is reached from the header click, not through
        // onNavigationItemSelected.
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * Starts two independent requests, profile and badges, whose callbacks fill the header name,
     * avatar and badge text in whatever order they return; it also sets the header click listener,
     * so each call, including the one from onActivityResult, sets that listener again.
     */
    public void loadProfile() {
        apiClient.getApi().getMyInfo().enqueue(new Callback<ProfileResponse>() {
            @Override
            public void onResponse(Call<ProfileResponse> call, Response<ProfileResponse> response) {
                // The spinner is hidden for any response; an unsuccessful one leaves the header
                // name as it was.
                nameProgressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    String firstName = response.body().getData().getFirstName();
                    String lastName = response.body().getData().getLastName();
                    // Missing names become empty strings so the text never reads "null"; with only
                    // a first name the header shows that name followed by a space.
                    if (firstName == null)
                        firstName = "";
                    if (lastName == null)
                        lastName = "";
                    headerName.setText(firstName + " " + lastName);
                    // An empty avatar URL keeps whatever image the header already shows.
                    if (!response.body().getData().getAvatar().getOriginal().equals("")) {
                        // Clearing the drawable and bypassing both Glide caches fetch the image
                        // again each time, so after an edit a new avatar at an unchanged URL is
                        // not served from cache.
                        headerImage.setImageDrawable(null);
                        RequestOptions options = new RequestOptions();
                        // A 500-pixel corner radius applied after the centre crop makes any image
                        // up to 1000 pixels wide appear as a circle.
                        options.transform(new CenterCrop(), new RoundedCorners(500));
                        options.diskCacheStrategy(DiskCacheStrategy.NONE);
                        options.skipMemoryCache(true);
                        Glide.with(getApplicationContext()).load(response.body().getData().getAvatar().getOriginal()).apply(options).into(headerImage);
                        headerImage.invalidate();
                    }
                }
            }

            @Override
            public void onFailure(Call<ProfileResponse> call, Throwable t) {
                // On a network failure the name is blanked instead of being left unchanged.
                nameProgressBar.setVisibility(View.GONE);
                headerName.setText("");
                t.printStackTrace();
            }
        });
        // The badge spinner is shown only now, while the name spinner was made visible in
        // initViews.
        badgeProgressBar.setVisibility(View.VISIBLE);
        apiClient.getApi().getMyBadges().enqueue(new Callback<BadgeResponse>() {
            @Override
            public void onResponse(Call<BadgeResponse> call, Response<BadgeResponse> response) {
                badgeProgressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    String badge = null;
                    if (response.body().getData().getCurrentBadge() != null) {
                        badge = response.body().getData().getCurrentBadge().getName();
                    }

                    // A missing current badge and a badge with an empty name both fall back to the
                    // no_badge string.
                    if (badge == null || badge.equals("")) {
                        badge = getString(R.string.no_badge);
                    }
                    headerBadge.setText(badge);
                }
            }

            @Override
            public void onFailure(Call<BadgeResponse> call, Throwable t) {
                badgeProgressBar.setVisibility(View.GONE);
                headerBadge.setText("");
                t.printStackTrace();
            }
        });
        // A click on the header opens the profile page through showProfilePage, which also closes
        // the drawer.
        profileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProfilePage();
            }
        });
    }

    /**
     * Sends the token revoke with the two AppConfig keys, and both callbacks are empty; the caller
     * clears the session right after without waiting, so local logout does not depend on this
     * request.
     */
    private void requestLogout() {
        apiClient.getApi().revokeToken(AppConfig.getKeyOne(), AppConfig.getKeyTwo(), accessToken).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * Marks the session logged out in session_prefs, then starts LoginActivity in a new task with
     * the old task cleared, so back from the login screen does not return here.
     */
    private void clearSessionAndExit() {
        //clear session pref
        SharedPreferences.Editor editor = this.getSharedPreferences("session_prefs", MODE_PRIVATE).edit();
        editor.putBoolean("is_logged_in", false);
        editor.putString("login_type", null);
        // apply writes to disk in the background, but readers of the same preferences in this
        // process see the new values at once.
        editor.apply();

        Intent mainIntent = new Intent(this, LoginActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The progress dialog is dismissed before finish so it is not left showing on a finishing
        // activity.
        progressDialog.dismiss();
        startActivity(mainIntent);
        finish();
    }

    /**
     * Both the bottom bar and the drawer call this; the action_* ids are bottom items and the
     * nav_* ids are drawer items. Returning true lets the tapped item show as selected, and the
     * drawer is closed afterwards even for bottom-bar taps.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Saved before the switch so the drawer pages can uncheck it later.
        selectedMenuItem = menuItem;
        switch (menuItem.getItemId()) {
            case R.id.action_challenge:
                // Bottom-bar pages replace the container directly, with no isResumed check and
                // without touching the arguments the show methods set.
                fragmentManager.beginTransaction()
                        .replace(R.id.fragment_container, quizFragment)
                        .commit();
                break;
            case R.id.action_news:
                fragmentManager.beginTransaction()
                        .replace(R.id.fragment_container, newsFragment)
                        .commit();
                break;
            case R.id.action_store:
                fragmentManager.beginTransaction()
                        .replace(R.id.fragment_container, shopFragment)
                        .commit();
                break;
            case R.id.action_home:
                fragmentManager.beginTransaction()
                        .replace(R.id.fragment_container, homeFragment)
                        .commit();
                break;
            // The profile tab shows the club fragment; its "updated" argument is replaced only
            // while that fragment is not resumed, so a tap while it is visible keeps the old
            // Bundle.
            case R.id.action_profile:
                Bundle bundle = new Bundle();
                bundle.putBoolean("updated", profileUpdated);
                if (!clubFragment.isResumed()) {
                    clubFragment.setArguments(bundle);
                }
                fragmentManager.beginTransaction()
                        .replace(R.id.fragment_container, clubFragment)
                        .commit();
                break;
            case R.id.nav_home:
                fragmentManager.beginTransaction()
                        .replace(R.id.fragment_container, homeFragment)
                        .commit();
                break;
            case R.id.nav_badges:
                showBadgePage();
                break;
            case R.id.nav_redeems:
                showRedeemPage();
                break;
            case R.id.nav_settings:
                showSettingPage();
                break;
            case R.id.nav_profile:
                navigationView.getMenu().getItem(0).setChecked(false);
                // Request code 1 is what onActivityResult matches to reload the header after
                // editing.
                startActivityForResult(new Intent(this, EditProfileActivity.class), 1);
                break;
            case R.id.nav_logout:
                navigationView.getMenu().getItem(6).setChecked(false);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.logout);
                builder.setMessage(R.string.logout_confirmation);
                builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Yes shows the progress dialog, fires the revoke request and clears the
                        // session at once; clearSessionAndExit dismisses the dialog and finishes
                        // this activity.
                        progressDialog.setMessage("Logging out");
                        progressDialog.show();
                        requestLogout();
                        clearSessionAndExit();
                    }
                });
                builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
                // The dialog's buttons exist only after show, so their black text colour is set
                // after it.
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.black));
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.black));
                break;
        }
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Off the home page, back switches to home instead of leaving; setSelectedItemId also
        // triggers onNavigationItemSelected for action_home, which itself replaces the container
        // with homeFragment.
        if (homeFragment.isResumed()) {
            // a second back press within two seconds leaves the app
            if (exitPending) {
                super.onBackPressed();
            }

            // The first press only sets exitPending and shows a toast; the Handler clears it after
            // 2000 ms, so two presses more than two seconds apart each just show the toast again.
            exitPending = true;
            Toast.makeText(getApplicationContext(), R.string.end_app_alert, Toast.LENGTH_SHORT)
                    .show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2000);
        } else {
            bottomNavigation.setSelectedItemId(R.id.action_home);
            fragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, homeFragment)
                    .commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the profile editor started from the drawer; only RESULT_OK reloads the
        // header and sets profileUpdated for the club page.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                loadProfile();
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

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Lets other code set the flag that the club page receives as "updated".
     */
    public void setProfileUpdated(boolean profileUpdated) {
        this.profileUpdated = profileUpdated;
    }

    /**
     * openDrawer and closeDrawer are the NavigationListener hooks through which fragments control
     * the start drawer.
     */
    @Override
    public void openDrawer() {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    @Override
    public void closeDrawer() {
        drawerLayout.closeDrawer(GravityCompat.START);
    }
}
