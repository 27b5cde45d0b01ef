/*
 * Shows one player's profile. onCreate reads player_id and player_name from the intent and an
 * access token from the session_prefs preferences, sets the header image margin, then calls
 * loadPlayer to fetch the detail through AldemexApp. A successful response fills the header views
 * and builds one args Bundle (player id, token, description) that both fragments share. It then
 * puts statisticFragment and biodataFragment into their containers, attaches PlayerPagerAdapter,
 * styles the tabs once they are laid out, and logs an analytics event. An unsuccessful response
 * only shows a toast.
 */
package com.aldemex.persibpass.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.core.widget.NestedScrollView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.aldemex.persibpass.R;
import com.aldemex.persibpass.services.api.AldemexApp;
import com.aldemex.persibpass.fragment.BiodataFragment;
import com.aldemex.persibpass.club.statistic.StatisticFragment;
import com.aldemex.persibpass.club.team.squad.SquadResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DetailPlayerActivity extends AppCompatActivity {


    /**
     * Read from session_prefs in onCreate. The default passed there is this field's own value,
     * which is still null at that point, so a missing key leaves it null.
     */
    private String accessToken;

    @BindView(R.id.ivPlayer) ImageView ivPlayer;
    @BindView(R.id.progressBar_fixture) ProgressBar progressBar;

    @BindView(R.id.lPlayerDetail) NestedScrollView lPlayerDetail;

    @BindView(R.id.tvPlayerName) TextView tvPlayerName;
    @BindView(R.id.tvPlayerPosition) TextView tvPlayerPosition;

    @BindView(R.id.tvPlayerDOB) TextView tvPlayerDOB;
    @BindView(R.id.tvPlayerBody) TextView tvPlayerBody;

    @BindView(R.id.tvPlayerFormerClub) TextView tvPlayerFormerClub;

    @BindView(R.id.tvPlayerJoinAldemex) TextView tvPlayerJoinAldemex;

    @BindView(R.id.tabLayout) TabLayout tabLayout;
    @BindView(R.id.viewPager) ViewPager viewPager;
    @BindView(R.id.toolbar) Toolbar toolbar;

    @BindView(R.id.app_bar_layout) AppBarLayout appBarLayout;

    private SharedPreferences prefs;
    private AldemexApp api;

    /**
     * getCount returns this value, so with 1 the pager and tabs show only position 0, the Biodata
     * page.
     */
    private int pageCount = 1;
    /**
     * Created at the end of onCreate, given args in onResponse and placed into the flbio and
     * flstate containers there.
     */
    private BiodataFragment biodataFragment;
    private StatisticFragment statisticFragment;

    /**
     * Read from the intent; playerId defaults to 0 when the extra is absent.
     */
    int playerId;
    String playerName;
    String description;

    private FirebaseAnalytics analytics;

    /**
     * Built only on a successful response. PlayerPagerAdapter reads it, which is why the adapter
     * is attached only after the Bundle exists.
     */
    Bundle args;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_player_old);

        ButterKnife.bind(this);

        // The bound toolbar is checked for null before it becomes the action bar and gets its
        // fixed title.
        if(toolbar != null){
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("EXAMPLE FC");
        }

        // analytics
        analytics = FirebaseAnalytics.getInstance(this);

        playerId = getIntent().getIntExtra("player_id", 0);
        playerName = getIntent().getStringExtra("player_name");

        prefs = getSharedPreferences("session_prefs", Context.MODE_PRIVATE);
        //get access token
        accessToken = prefs.getString("access_token", accessToken);

        api = new AldemexApp(getApplicationContext());

        lPlayerDetail.setFillViewport(true);


        // topMarginToAdd starts as the theme's actionBarSize in pixels, or 0 if the attribute does
        // not resolve; for example, 56dp at a density of 3 gives 168 px.
        TypedValue tv = new TypedValue();
        int topMarginToAdd = 0;
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
        {
            topMarginToAdd = TypedValue.complexToDimensionPixelSize(tv.data,getResources().getDisplayMetrics());
        }



        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ivPlayer.getLayoutParams();
        ivPlayer.setAdjustViewBounds(true);
        // The image is pushed below the bar by an extra amount that depends on the API level. With
        // the example above, API 23+ gives 168 + 90 = 258 px and API 22 gives 168 + 70 = 238 px;
        // below 22 the margin is 0, ignoring the action bar height.
        if(Build.VERSION.SDK_INT >= 23){

            topMarginToAdd += 90;

            params.topMargin = topMarginToAdd;
            ivPlayer.setLayoutParams(params);

        }
        else if(Build.VERSION.SDK_INT >= 22){

            topMarginToAdd += 70;

            params.topMargin = topMarginToAdd;
            ivPlayer.setLayoutParams(params);

        }
        else{
            params.topMargin = 0;
            ivPlayer.setLayoutParams(params);
        }

        applyTitleFont();

        // loadPlayer only enqueues the request, and its callback runs on the main thread after
        // onCreate returns, so the two fragments created below already exist when onResponse uses
        // them.
        loadPlayer(accessToken, playerId, playerName);

        statisticFragment = new StatisticFragment();


        biodataFragment = new BiodataFragment();
    }

    private void applyTitleFont() {

        Typeface myFont = Typeface.createFromAsset(getAssets(), "fonts/big_noodle_titling.ttf");
        tvPlayerName.setTypeface(myFont);
        tvPlayerPosition.setTypeface(myFont);
    }

    private void loadPlayer(String token, int playerId, final String playerName) {

        // The name from the intent is shown at once, before the network reply arrives.
        tvPlayerName.setText(playerName);

        api.getApi().getPlayer(playerId).enqueue(new Callback<SquadResponse>() {

            @Override
            public void onResponse(Call<SquadResponse> call, Response<SquadResponse> response) {

                if(response.isSuccessful()){

                    lPlayerDetail.setVisibility(View.VISIBLE);

                    progressBar.setVisibility(View.GONE);

                    Glide.with(getApplicationContext())
                            .load(response.body().getData().getAvatar().getOriginal())
                            .into(ivPlayer);

                    tvPlayerPosition.setText(response.body().getData().getPosition());

                    String placeOfBirth = response.body().getData().getPob();

                    String strDOB = response.body().getData().getDob();
                    // Builds the date-of-birth line: the place of birth, or "-" when it is empty,
                    // joined with the reformatted date, so an empty one gives "-, " followed by the
                    // date. If the date fails to parse, the line is just "-".
                    SimpleDateFormat inputFormatOfDate = new SimpleDateFormat(getString(R.string.default_date_format));

                    try {

                        Date date = inputFormatOfDate.parse(strDOB);
                        SimpleDateFormat outputFormatOfDate = new SimpleDateFormat(getString(R.string.converted_date_format));

                        if(placeOfBirth.equals("")){ placeOfBirth = "-"; }

                        String stringDOB = placeOfBirth+", "+outputFormatOfDate.format(date);
                        tvPlayerDOB.setText(stringDOB);

                    } catch (ParseException e) {

                        tvPlayerDOB.setText("-");

                        e.printStackTrace();
                    }


                    String weight = response.body().getData().getWeight();
                    String height = response.body().getData().getHeight();

                    // An empty weight or height becomes "-", so a weight of "70" and an empty
                    // height show as "70/-".
                    if(weight.equals("")){ weight = "-"; }
                    if(height.equals("")){ height = "-"; }

                    String body = weight+"/"+height;
                    tvPlayerBody.setText(body);

                    tvPlayerFormerClub.setText(response.body().getData().getPreviousTeam());

                    String joinDate = response.body().getData().getJoinDate();
                    // The join date uses the same input and output formats; a parse failure blanks
                    // the view.
                    SimpleDateFormat join_ip_SDF = new SimpleDateFormat(getString(R.string.default_date_format));

                    try {

                        Date date = join_ip_SDF.parse(joinDate);

                        SimpleDateFormat join_op_SDF = new SimpleDateFormat(getString(R.string.converted_date_format));
                        tvPlayerJoinAldemex.setText(join_op_SDF.format(date));

                    } catch (ParseException e) {

                        tvPlayerJoinAldemex.setText("");

                        e.printStackTrace();
                    }


                    description = response.body().getData().getDescription();

                    // One Bundle instance goes to both fragments and to every page the adapter
                    // creates, so all of them see the same player id, token and description.
                    args = new Bundle();
                    args.putInt("player_id", DetailPlayerActivity.this.playerId);
                    args.putString("token", accessToken);
                    args.putString("description", description);

                    statisticFragment.setArguments(args);
                    biodataFragment.setArguments(args);

                    // Each fragment goes through its own transaction with its container id,
                    // flstate or flbio. setArguments is called just above so the arguments are in
                    // place before the fragment is attached.
                    getSupportFragmentManager().beginTransaction().replace(R.id.flstate, statisticFragment).commit();
                    getSupportFragmentManager().beginTransaction().replace(R.id.flbio, biodataFragment).commit();


                    // Page 0 is a fresh BiodataFragment built by the adapter, a separate instance
                    // from the biodataFragment placed in flbio.
                    viewPager.setAdapter(new PlayerPagerAdapter(getSupportFragmentManager()));
                    // Posted so it runs after the current layout pass. setupWithViewPager builds
                    // the tab views from the adapter titles, and applyTabFont must run after that
                    // to find their TextViews.
                    tabLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            tabLayout.setupWithViewPager(viewPager);

                            //change font for tab
                            applyTabFont();
                        }
                    });


                    //Track player view
                    trackPlayerView(response.body().getData().getPlayerId().toString(), response.body().getData().getName());

                }
                else{
                    // On a non-2xx reply the detail container is still shown, with only the intent
                    // name and the header margin set, plus a toast; the pager and fragments are
                    // not set up.
                    lPlayerDetail.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);

                    Toast.makeText(getApplicationContext(), R.string.gagal_memuat_data, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<SquadResponse> call, Throwable t) {

                lPlayerDetail.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);

                Toast.makeText(getApplicationContext(), R.string.gagal_memuat_data, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Walks the first child of tabLayout, expected to be a ViewGroup with one ViewGroup per tab,
     * and sets the titling font on every TextView inside each tab. The font is loaded from assets
     * once per TextView.
     */
    private void applyTabFont() {

        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    Typeface myFont = Typeface.createFromAsset(getAssets(), "fonts/big_noodle_titling.ttf");
                    ((TextView) tabViewChild).setTypeface(myFont);
                }
            }
        }

    }


    /**
     * Adds the close_menu items to the toolbar and reports the menu as shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.close_menu, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){
            // action_close finishes the activity; the call still falls through to the default
            // handler, whose result is returned.
            case R.id.action_close:

                finish();

                break;

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Supplies the pages for viewPager from the shared args. Position 0 is always a new
     * BiodataFragment, position 1 reuses statisticFragment (creating it only if it is null), and
     * any other position gives null. getPageTitle follows the same positions.
     */
    class PlayerPagerAdapter extends FragmentPagerAdapter {

        PlayerPagerAdapter(FragmentManager fm){
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position){

                case 0: {

                    BiodataFragment fragment = new BiodataFragment();
                    fragment.setArguments(args);
                    return fragment;
                }

                case 1:

                    if (statisticFragment == null) {
                        statisticFragment = new StatisticFragment();
                        statisticFragment.setArguments(args);
                    }
                    return statisticFragment;
            }
            return null;
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position){
                case 0:
                    return "Biodata";
                case 1:
                    return "Statistic";
            }

            return null;
        }
    }

    /**
     * Sets the top_player user property to the player's name and logs a top_player event with the
     * id and the name.
     */
    private void trackPlayerView(String id, String title) {

        analytics.setUserProperty("top_player", title);

        Bundle bundle = new Bundle();
        bundle.putString("player_id", id);
        bundle.putString("player_name", title);

        analytics.logEvent("top_player", bundle);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * The toolbar's up arrow behaves like back and reports the navigation as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

}
