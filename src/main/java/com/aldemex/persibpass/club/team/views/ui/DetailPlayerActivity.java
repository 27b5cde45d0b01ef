/*
 * Shows one player's detail screen: it reads the player id and name from the launching intent,
 * fetches the full record through AldemexApp, fills the header views, then builds a shared argument
 * Bundle for the biodata and statistic fragments. Control runs from onCreate into loadPlayer,
 * whose asynchronous callback does all view updates. The arguments field, the two fragment fields
 * and accessToken are written in onCreate or the callback and read later by the pager adapter, so
 * the adapter is attached only after onResponse has built the Bundle.
 */
package com.aldemex.persibpass.club.team.views.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.aldemex.persibpass.R;
import com.aldemex.persibpass.club.statistic.StatisticFragment;
import com.aldemex.persibpass.club.team.squad.SquadResponse;
import com.aldemex.persibpass.services.api.AldemexApp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DetailPlayerActivity extends AppCompatActivity {

  /**
   * Built in onResponse and shared by both fragments and by every page the pager creates; null
   * until the player loads.
   */
  Bundle arguments;
  int playerId;
  String playerName;
  String description;
  private AldemexApp playerService;

  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.progress_bar_fixture) ProgressBar progressBar;
  @BindView(R.id.lPlayerDetail) NestedScrollView lPlayerDetail;
  @BindView(R.id.ivPlayerThumbnail) ImageView ivPlayer;
  @BindView(R.id.tvPlayerName) TextView tvPlayerName;
  @BindView(R.id.tvPlayerPosition) TextView tvPlayerPosition;
  @BindView(R.id.tvDOB) TextView tvPlayerDOB;
  @BindView(R.id.tvPlayerBody) TextView tvPlayerBody;
  @BindView(R.id.tvFormerTeam) TextView tvPlayerFormerClub;
  @BindView(R.id.tvJoinAldemex) TextView tvPlayerJoinAldemex;

  @BindView(R.id.playerTabs) TabLayout tabLayout;
  @BindView(R.id.playerPager) ViewPager viewPager;

  private FirebaseAnalytics analytics;
  private StatisticFragment statisticFragment;
  private BiodataFragment biodataFragment;
  /**
   * Read once in onCreate from the session preferences and forwarded to the fragments under
   * "token".
   */
  private String accessToken;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_detail_player);
    ButterKnife.bind(this);

    if (toolbar != null) {
      setSupportActionBar(toolbar);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setTitle("EXAMPLE FC");
    }

    analytics = FirebaseAnalytics.getInstance(this);
    // A missing extra becomes player id 0, which is still sent to the API.
    playerId = getIntent().getIntExtra("player_id", 0);
    playerName = getIntent().getStringExtra("player_name");

    SharedPreferences sharedPreferences =
        getSharedPreferences("session_prefs", Context.MODE_PRIVATE);
    // The default passed is this same field, still null at this point, so a missing token stays
    // null.
    accessToken = sharedPreferences.getString("access_token", accessToken);
    playerService = new AldemexApp(getApplicationContext());

    lPlayerDetail.setFillViewport(true);
    int actionBarHeight = 0;
    TypedValue typedValue = new TypedValue();
    // actionBarSize resolves to a dimension converted to pixels for the current screen; if the
    // theme lacks it the height stays 0.
    if (getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
      actionBarHeight =
          TypedValue.complexToDimensionPixelSize(typedValue.data, getResources().getDisplayMetrics());
    }
    // push the player image below the action bar, by an extra offset depending on the platform
    ViewGroup.MarginLayoutParams marginLayoutParams =
        (ViewGroup.MarginLayoutParams) ivPlayer.getLayoutParams();
    ivPlayer.setAdjustViewBounds(true);
    // The top margin is in pixels: with a 56dp action bar at density 2.0 the height is 112, giving
    // 202 on API 23 and up, 182 on API 22 and 0 below that.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      marginLayoutParams.topMargin = 90 + actionBarHeight;
      ivPlayer.setLayoutParams(marginLayoutParams);
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
      marginLayoutParams.topMargin = 70 + actionBarHeight;
      ivPlayer.setLayoutParams(marginLayoutParams);
    } else {
      marginLayoutParams.topMargin = 0;
      ivPlayer.setLayoutParams(marginLayoutParams);
    }

    setupTypefaces();

    // The request is asynchronous, so the two fragments created on the next lines already exist
    // when onResponse hands them their arguments.
    loadPlayer(playerId, playerName);

    statisticFragment = new StatisticFragment();
    biodataFragment = new BiodataFragment();
  }

  private void setupTypefaces() {
    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/big_noodle_titling.ttf");

    tvPlayerName.setTypeface(typeface);
    tvPlayerPosition.setTypeface(typeface);
  }

  @SuppressLint("SimpleDateFormat") private void loadPlayer(int playerId, String playerName) {
    // The name from the intent is shown at once so the header is not blank while the request runs.
    tvPlayerName.setText(playerName);
    playerService.getApi().getPlayer(playerId).enqueue(new Callback<SquadResponse>() {
      @SuppressLint("SetTextI18n") @Override
      public void onResponse(Call<SquadResponse> call, Response<SquadResponse> response) {
        // Both branches reveal the content and hide the progress bar; only the successful branch
        // fills the views.
        if (response.isSuccessful()) {
          lPlayerDetail.setVisibility(View.VISIBLE);
          progressBar.setVisibility(View.GONE);

          Glide.with(getApplicationContext())
              .load(response.body().getData().getAvatar().getOriginal())
              .into(ivPlayer);

          tvPlayerPosition.setText(response.body().getData().getPosition());

          String placeOfBirth = response.body().getData().getPob();
          String dateOfBirth = response.body().getData().getDob();
          SimpleDateFormat format = new SimpleDateFormat(getString(R.string.default_date_format));
          try {
            // Dates are parsed with default_date_format and reprinted with converted_date_format;
            // a parse failure shows "-" for the whole line.
            final Date date = format.parse(dateOfBirth);
            SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.converted_date_format));
            // An empty birthplace becomes "-", giving "-, " followed by the formatted date; this
            // check runs only after the date has parsed.
            if (placeOfBirth.equals("")) {
              placeOfBirth = "-";
            }
            tvPlayerDOB.setText(placeOfBirth + ", " + sdf.format(date));
          } catch (ParseException e) {
            tvPlayerDOB.setText("-");
            e.printStackTrace();
          }

          String height = response.body().getData().getHeight();
          if (height.equals("")) {
            height = "-";
          }
          String weight = response.body().getData().getWeight();
          if (weight.equals("")) {
            weight = "-";
          }
          // An empty height or weight each become "-", so a player with only a height shows e.g.
          // "180/-".
          tvPlayerBody.setText(height + "/" + weight);

          tvPlayerFormerClub.setText(response.body().getData().getPreviousTeam());

          String joins = response.body().getData().getJoinDate();
          SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.default_date_format));
          try {
            final Date date = sdf.parse(joins);
            SimpleDateFormat format1 =
                new SimpleDateFormat(getString(R.string.converted_date_format));
            // Unlike the birth date, an unparsable or missing join date leaves this view empty
            // rather than showing "-".
            tvPlayerJoinAldemex.setText(format1.format(date));
          } catch (ParseException | NullPointerException e) {
            tvPlayerJoinAldemex.setText("");
            e.printStackTrace();
          }

          description = response.body().getData().getDescription();

          // One Bundle instance is given to both fragments, so they all see the same player id,
          // token and description.
          arguments = new Bundle();
          arguments.putInt("player_id", playerId);
          arguments.putString("token", accessToken);
          arguments.putString("description", description);
          statisticFragment.setArguments(arguments);
          biodataFragment.setArguments(arguments);

          getSupportFragmentManager().beginTransaction().replace(R.id.flstate, statisticFragment).commit();
          getSupportFragmentManager().beginTransaction().replace(R.id.flbio, biodataFragment).commit();

          // Set only after arguments exists, because the pager's pages read that field when they
          // are created.
          viewPager.setAdapter(new PlayerPagerAdapter(getSupportFragmentManager()));

          // Tab setup is posted to run after the current message, once the pager adapter is in
          // place, and then applies the custom font to the tab labels.
          tabLayout.post(new Runnable() {
            @Override public void run() {
              setupTabs();
            }
          });

          // getPlayerId() must be non-null here, since toString() is called on it.
          logPlayerView(response.body().getData().getPlayerId().toString(),
              response.body().getData().getName());
        } else {
          lPlayerDetail.setVisibility(View.VISIBLE);
          progressBar.setVisibility(View.GONE);
          Toast.makeText(getApplicationContext(), R.string.gagal_memuat_data, Toast.LENGTH_SHORT)
              .show();
        }
      }

      private void setupTabs() {
        tabLayout.setupWithViewPager(viewPager);
        applyTabFont();
      }

      @Override public void onFailure(Call<SquadResponse> call, Throwable t) {
        lPlayerDetail.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        Toast.makeText(getApplicationContext(), R.string.gagal_memuat_data, Toast.LENGTH_SHORT)
            .show();
      }
    });
  }

  private void applyTabFont() {
    // Walks the tab strip two levels deep: the casts assume the first child is a ViewGroup whose
    // children are ViewGroups, and any TextView found among a tab's children gets the custom font.
    ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
    int tabsCount = vg.getChildCount();
    for (int j = 0; j < tabsCount; j++) {
      ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
      int tabChildCount = vgTab.getChildCount();
      for (int i = 0; i < tabChildCount; i++) {
        View tabViewChild = vgTab.getChildAt(i);
        if (tabViewChild instanceof TextView) {
          Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/big_noodle_titling.ttf");
          ((TextView) tabViewChild).setTypeface(typeface);
        }
      }
    }
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater menuInflater = getMenuInflater();
    menuInflater.inflate(R.menu.close_menu, menu);
    return true;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    // Only the close action finishes the activity; every item still goes on to the superclass
    // handler.
    if (item.getItemId() == R.id.action_close) {
      finish();
    }
    return super.onOptionsItemSelected(item);
  }

  private void logPlayerView(String playerId, String playerName) {
    // Each viewed player overwrites the "top_player" user property and also logs a "top_player"
    // event carrying its id and name.
    analytics.setUserProperty("top_player", playerName);
    Bundle bundle = new Bundle();
    bundle.putString("player_id", playerId);
    bundle.putString("player_name", playerName);
    analytics.logEvent("top_player", bundle);
  }

  @Override public void onBackPressed() {
    super.onBackPressed();
  }

  /**
   * Up navigation behaves exactly like back and reports the event as handled.
   */
  @Override public boolean onSupportNavigateUp() {
    onBackPressed();
    return true;
  }

  /**
   * Supplies the Biodata and Statistic pages, both configured with the shared arguments Bundle,
   * with their titles given by getPageTitle(int).
   */
  class PlayerPagerAdapter extends FragmentPagerAdapter {

    PlayerPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    // page item
    @Override public Fragment getItem(int position) {
      // Position 0 builds a fresh BiodataFragment on every call, while position 1 reuses the
      // statisticFragment field, making one only if it is null; any other position gives null.
      switch (position) {
        case 0:
          BiodataFragment biodataFragment = new BiodataFragment();
          biodataFragment.setArguments(arguments);
          return biodataFragment;
        case 1:
          if (statisticFragment == null) {
            statisticFragment = new StatisticFragment();
            statisticFragment.setArguments(arguments);
          }
          return statisticFragment;
      }
      return null;
    }

    // page count
    @Override public int getCount() {
      return 1;
    }

    // page title
    @Override public CharSequence getPageTitle(int position) {

      switch (position) {
        case 0:
          return "Biodata";
        case 1:
          return "Statistic";
      }
      return null;
    }
  }
}
