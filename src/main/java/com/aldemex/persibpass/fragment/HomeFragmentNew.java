/*
 * Builds the home screen. When the view is created it inflates the layout, binds views with
 * ButterKnife and fires five asynchronous Retrofit requests whose callbacks fill a news pager, the
 * previous and upcoming match cards, a horizontal player list and a season year. The callbacks are
 * independent and may finish in any order; loadMatches and loadNextMatch both write the
 * upcoming-match card and the shared nextMatch field, so whichever response arrives last decides
 * what is shown. Once news arrives, a Timer posts to a main-thread Handler every four seconds to
 * advance the pager, and onDestroyView cancels it. Click handlers swap sibling fragments into
 * R.id.fragment_container, start activities, or ask the host NavigationListener to open its
 * drawer.
 */
package com.aldemex.persibpass.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.aldemex.persibpass.R;
import com.aldemex.persibpass.helper.listener.NavigationListener;
import com.aldemex.persibpass.news.schedules.views.ui.LiveActivity;
import com.aldemex.persibpass.web.WebActivity;
import com.aldemex.persibpass.main.views.adapter.HomeNewsAdapter;
import com.aldemex.persibpass.club.team.views.adapter.PlayerAdapter;
import com.aldemex.persibpass.helper.WrapContentViewPager;
import com.aldemex.persibpass.club.team.model.team.TeamResponse;
import com.aldemex.persibpass.club.team.overview.MatchDetail;
import com.aldemex.persibpass.club.team.overview.OverviewResponse;
import com.aldemex.persibpass.main.nextmatch.HomeResponse;
import com.aldemex.persibpass.news.latests.model.list.NewsItem;
import com.aldemex.persibpass.news.latests.model.list.NewsListResponse;
import com.aldemex.persibpass.club.team.model.Player;
import com.aldemex.persibpass.club.team.model.PlayersResponse;
import com.aldemex.persibpass.services.api.AldemexApp;
import com.aldemex.persibpass.club.ClubFragment;
import com.aldemex.persibpass.main.views.ui.RadioFragment;
import com.aldemex.persibpass.fragment.Home.LiveFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Needs a host activity that is an AppCompatActivity, because onCreate casts to it, and that
 * implements NavigationListener, because onAttach casts to it.
 */
public class HomeFragmentNew extends Fragment {


    @BindView(R.id.txtLiga)
    TextView txtLiga;
    @BindView(R.id.imgTeamHome)
    ImageView imgTeamHome;
    @BindView(R.id.imgTeamAway)
    ImageView imgTeamAway;
    @BindView(R.id.imgTeamHomeUpcoming)
    ImageView imgTeamHomeUpComing;
    @BindView(R.id.imgTeamAwayUpcoming)
    ImageView imgTeamAwayUpComing;
    @BindView(R.id.tv_date_prev)
    TextView tvDatePrev;
    /**
     * Kept so that response callbacks can take a Context for their Toasts from the inflated
     * layout.
     */
    View rootView;

    @BindView(R.id.tv_home_firstname_prev)
    TextView tvHomeNamePrev;
    @BindView(R.id.tv_home_score_prev)
    TextView tvHomeScorePrev;
    @BindView(R.id.tv_away_firstname_prev)
    TextView tvAwayNamePrev;
    @BindView(R.id.tv_away_score_prev)
    TextView tvAwayScorePrev;
    @BindView(R.id.tv_time_prev)
    TextView tvTimePrev;
    @BindView(R.id.tv_stadium_prev)
    TextView tvStadiumPrev;

    @BindView(R.id.tv_date_upcoming)
    TextView tvDateNext;
    @BindView(R.id.tv_home_firstname_upcoming)
    TextView tvHomeNameNext;
    @BindView(R.id.tv_away_firstname_upcoming)
    TextView tvAwayNameNext;
    @BindView(R.id.tv_time_upcoming)
    TextView tvTimeNext;
    @BindView(R.id.tv_stadium_upcoming)
    TextView tvStadiumNext;

    @BindView(R.id.rvTeam)
    RecyclerView rvTeam;
    @BindView(R.id.contentTeam)
    View contentTeam;

    @BindView(R.id.tv_no_prev_match)
    TextView tvNoPrevMatch;

    @BindView(R.id.tv_no_upcoming_match)
    TextView tvNoNextMatch;
    @BindView(R.id.rl_content_prev)
    RelativeLayout rlContentPrev;
    @BindView(R.id.rl_content_upcoming)
    RelativeLayout rlContentUpcoming;
    @BindView(R.id.layout_loading_profile)
    RelativeLayout loadingProfile;
    @BindView(R.id.loadingPrevMatch)
    ProgressBar progressBarPrev;
    @BindView(R.id.progress_bar_player)
    ProgressBar progressBarPlayer;

    @BindView(R.id.viewpager_news)
    WrapContentViewPager newsViewPager;
    @BindView(R.id.progress_bar_news)
    ProgressBar loading_news;

    @BindView(R.id.layout_upcomingMatch)
    RelativeLayout upcomingMatch;

    /**
     * Each of these fragments is created once in onCreate and reused on every click. The same
     * instance is replaced into the container each time, so any state it keeps carries over
     * between visits.
     */
    private FragmentManager fragmentManager;
    private ClubFragment clubFragment;
    private RadioFragment radioFragment;
    private LiveFragment liveFragment;
    /**
     * Position of the next pager page to show. slideRunnable shows this page and then increments
     * it. It resets to 0 once it equals newsCount: with 5 items it shows pages 0,1,2,3,4, then
     * wraps back to 0.
     */
    private int newsIndex = 0;
    private int newsCount;
    private PlayerAdapter teamAdapter;
    /**
     * This same list instance is handed to HomeNewsAdapter, so the news callback refills it in
     * place rather than replacing it. Replacing it would leave the adapter holding the old list.
     */
    private List<NewsItem> newsItems = new ArrayList<>();
    /**
     * Shared with PlayerAdapter in the same way; loadPlayers clears and refills it in place.
     */
    private List<Player> players;
    private MatchDetail featuredMatch;
    /**
     * Written by both loadNextMatch and loadMatches, whichever callback runs later.
     */
    private MatchDetail nextMatch;
    private MatchDetail previousMatch;
    /**
     * Read from preferences in onCreate and passed to getLatestFixtures. If no token is stored,
     * the default is the field's current value, which is null on a fresh instance.
     */
    private String accessToken;
    private SharedPreferences sessionPrefs;
    /**
     * Team id sent to both getPlayers and getTeam.
     */
    private int teamId = 1;
    /**
     * Guards the Glide calls, which pass getActivity(). It is true between onAttach and onDetach,
     * so a response arriving after detach still sets text but skips loading logos.
     */
    private boolean isAttached = false;
    /**
     * Holds the first four characters of the team's current season string, set in loadSeason.
     */
    private String seasonYear;
    private AldemexApp apiClient;
    /**
     * At most one timer is kept. loadNews cancels the previous one before starting another, and
     * onDestroyView cancels it.
     */
    private Timer autoSlideTimer;

    private HomeNewsAdapter newsAdapter;
    NavigationListener host;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement NavigationListener; any other activity throws
        // ClassCastException here. It is used for the menu button and to report when this view is
        // destroyed.
        host = (NavigationListener) context;
        isAttached = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        isAttached = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after onAttach, so getContext() has a value here. The file is opened in private
        // mode.
        sessionPrefs = getContext().getSharedPreferences("session_prefs", Context.MODE_PRIVATE);
        accessToken = sessionPrefs.getString("access_token", accessToken);

        // Hides the activity's action bar while this screen is created. Nothing in this class
        // shows it again.
        ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }
        // Taken from getFragmentManager(), the manager this fragment belongs to, so each replace
        // in the click handlers swaps this fragment itself out of fragment_container.
        fragmentManager = getFragmentManager();
        clubFragment = new ClubFragment();
        radioFragment = new RadioFragment();
        liveFragment = new LiveFragment();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_home_new, container, false);
        ButterKnife.bind(this, rootView);

        // A new API client is built for every view creation, using the current Context.
        apiClient = new AldemexApp(getContext());
        // The adapter is made now but attached to the pager only after news arrives, in loadNews.
        newsAdapter = new HomeNewsAdapter(getContext(), newsItems);
        rvTeam.setHasFixedSize(true);
        // Horizontal, non-reversed layout, so players scroll sideways in one row.
        rvTeam.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        players = new ArrayList<>();
        teamAdapter = new PlayerAdapter(players);
        rvTeam.setAdapter(teamAdapter);
        // Hidden again by the news response or its failure.
        loadingProfile.setVisibility(View.VISIBLE);
        // All five requests are enqueued at once. Their callbacks run in whatever order responses
        // arrive, not in this call order.
        loadNews();
        loadMatches();
        loadPlayers();
        loadSeason();
        loadNextMatch();

        return rootView;
    }

    /**
     * Requests the latest news with the arguments 1 and 5. On success it fills newsItems, attaches
     * the adapter and starts the auto-slide. Both the news spinner and the profile overlay are
     * hidden on every response, successful or not.
     */
    private void loadNews() {
        loading_news.setVisibility(View.VISIBLE);
        apiClient.getApi().getLatestNews(1, 5)
                .enqueue(new Callback<NewsListResponse>() {
                    @Override
                    public void onResponse(Call<NewsListResponse> call, Response<NewsListResponse> response) {
                        loading_news.setVisibility(View.GONE);
                        loadingProfile.setVisibility(View.GONE);
                        // A non-2xx response skips the refill and the timer, leaving any earlier
                        // news and slide in place.
                        if (response.isSuccessful()) {
                            newsItems.clear();
                            // The whole list is replaced, so a shorter response leaves no stale
                            // items at the end.
                            newsItems.addAll(response.body().getData());

                            newsAdapter.notifyDataSetChanged();
                            // Snapshot of the size that the slide runnable wraps on; it is updated
                            // only here.
                            newsCount = newsItems.size();
                            // Retrofit on Android delivers callbacks on the main thread, so this
                            // Handler is bound to the main looper. The Timer runs on its own
                            // thread and must post here, because the pager may only be changed on
                            // the main thread.
                            final Handler handler = new Handler();
                            final Runnable slideRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    if (newsIndex == newsCount) {
                                        newsIndex = 0;
                                    }
                                    // Post-increment: the page at newsIndex is shown with a smooth
                                    // scroll, then the index moves on for the next tick.
                                    newsViewPager.setCurrentItem(newsIndex++, true);
                                }
                            };
                            // Cancelling first keeps a second response from leaving two timers
                            // advancing the pager at double speed.
                            if (autoSlideTimer != null) {
                                autoSlideTimer.cancel();
                            }
                            autoSlideTimer = new Timer(); // This will create a new Thread
                            // The first slide comes 4000 ms after scheduling, then one every 4000
                            // ms until cancel.
                            autoSlideTimer.schedule(new TimerTask() { // task to be scheduled

                                @Override
                                public void run() {
                                    handler.post(slideRunnable);
                                }
                            }, 4000, 4000);
                            // The adapter is attached only after the list is filled, so the pager
                            // first lays out with real pages.
                            newsViewPager.setAdapter(newsAdapter);
                        } else {
                            Toast.makeText(rootView.getContext(), "Terjadi kesalahan", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<NewsListResponse> call, Throwable t) {
                        // On network failure the profile loading overlay and the news spinner are
                        // hidden.
                        loadingProfile.setVisibility(View.GONE);
                        loading_news.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Fetches the home payload and fills the upcoming-match card, including the competition name.
     * It shares progressBarPrev with loadMatches, so whichever response comes first hides the
     * spinner even while the other is pending.
     */
    private void loadNextMatch(){
        progressBarPrev.setVisibility(View.VISIBLE);
        apiClient.getApi().getHome()
                .enqueue(new Callback<HomeResponse>() {
                    @Override
                    public void onResponse(Call<HomeResponse> call, Response<HomeResponse> response) {
                        progressBarPrev.setVisibility(View.GONE);

                        if (response.isSuccessful()) {
                            // Overwrites the nextMatch field that loadMatches may already have
                            // set.
                            nextMatch = response.body().getData().getNextMatch();


                            //SET DATE FORMAT
                            final Locale localeID = new Locale("id", "ID");
                            // The match date is parsed from "yyyy-MM-dd" and reformatted as "d MMM
                            // yyyy" with an Indonesian locale, so month abbreviations follow that
                            // locale.
                            final SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", localeID);
                            final SimpleDateFormat dateFormatterNews = new SimpleDateFormat("d MMM yyyy", localeID);

                            // The card is shown only when there is a next match with a non-empty
                            // date. Otherwise the empty-state text is shown and the old date is
                            // cleared.
                            if (nextMatch != null && nextMatch.getMatchDate() != null && !nextMatch.getMatchDate().equals("")) {
                                tvNoNextMatch.setVisibility(View.INVISIBLE);
                                rlContentUpcoming.setVisibility(View.VISIBLE);
                                String nextDate = nextMatch.getMatchDate();
                                // If parsing fails, the exception is printed and nextDate keeps
                                // the raw server string, so the card still shows a date.
                                try {
                                    Date date = dateFormatter.parse(nextDate);
                                    nextDate = dateFormatterNews.format(date);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                // Only the logo loads depend on attachment; the text fields below
                                // are set either way.
                                if (isAttached) {
                                    Glide.with(getActivity())
                                            .load(nextMatch.getTeam1().getLogo().getThumb())
                                            .into(imgTeamHomeUpComing);
                                    Glide.with(getActivity())
                                            .load(nextMatch.getTeam2().getLogo().getThumb())
                                            .into(imgTeamAwayUpComing);
                                }
                                // The competition label is looked up inside the upcoming-match
                                // layout rather than bound by ButterKnife. Only this method sets
                                // it; loadMatches leaves it as it was.
                                TextView liga = upcomingMatch.findViewById(R.id.txtLigaUpcoming);
                                liga.setText(nextMatch.getCompetition().getName());
                                tvHomeNameNext.setText(nextMatch.getTeam1().getName());
                                tvAwayNameNext.setText(nextMatch.getTeam2().getName());
                                tvDateNext.setText(nextDate);
                                tvTimeNext.setText(nextMatch.getMatchStartTime());
                                tvStadiumNext.setText(nextMatch.getStadium().getName());
                            } else {
                                tvNoNextMatch.setVisibility(View.VISIBLE);
                                rlContentUpcoming.setVisibility(View.INVISIBLE);
                                tvDateNext.setText("");
                            }

                        } else {
                            // Shows a toast and leaves the card as it was.
                            Toast.makeText(rootView.getContext(), "Gagal Memuat Jadwal", Toast.LENGTH_SHORT).show();
                        }
                    }

                    // A network failure changes nothing, so progressBarPrev is hidden only by
                    // another callback.
                    @Override
                    public void onFailure(Call<HomeResponse> call, Throwable t) {

                    }
                });
    }

    /**
     * Fetches fixtures with the stored access token and the argument 1. One response carries the
     * current, previous and next match. It fills both match cards and wires the previous card to
     * open its highlight.
     */
    private void loadMatches() {
        progressBarPrev.setVisibility(View.VISIBLE);
        apiClient.getApi().getLatestFixtures(accessToken, 1)
                .enqueue(new Callback<OverviewResponse>() {
                    @Override
                    public void onResponse(Call<OverviewResponse> call, Response<OverviewResponse> response) {
                        // Hidden on every response, whether or not it succeeds.
                        progressBarPrev.setVisibility(View.GONE);

                        if (response.isSuccessful()) {
                            // featuredMatch is stored from the current match; only the previous
                            // and next matches are drawn here.
                            featuredMatch = response.body().getData().getCurrentMatch();
                            previousMatch = response.body().getData().getPreviousMatch();
                            nextMatch = response.body().getData().getNextMatch();


                            //SET DATE FORMAT

                            final Locale localeID = new Locale("id", "ID");
                            final SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", localeID);
                            final SimpleDateFormat dateFormatterNews = new SimpleDateFormat("d MMM yyyy", localeID);

                            // Same upcoming-card logic as loadNextMatch, except the competition
                            // label is not set.
                            if (nextMatch != null && nextMatch.getMatchDate() != null && !nextMatch.getMatchDate().equals("")) {
                                tvNoNextMatch.setVisibility(View.INVISIBLE);
                                rlContentUpcoming.setVisibility(View.VISIBLE);
                                String nextDate = nextMatch.getMatchDate();
                                try {
                                    Date date = dateFormatter.parse(nextDate);
                                    nextDate = dateFormatterNews.format(date);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                if (isAttached) {
                                    Glide.with(getActivity())
                                            .load(nextMatch.getTeam1().getLogo().getThumb())
                                            .into(imgTeamHomeUpComing);
                                    Glide.with(getActivity())
                                            .load(nextMatch.getTeam2().getLogo().getThumb())
                                            .into(imgTeamAwayUpComing);
                                }
                                tvHomeNameNext.setText(nextMatch.getTeam1().getName());
                                tvAwayNameNext.setText(nextMatch.getTeam2().getName());
                                tvDateNext.setText(nextDate);
                                tvTimeNext.setText(nextMatch.getMatchStartTime());
                                tvStadiumNext.setText(nextMatch.getStadium().getName());
                            } else {
                                tvNoNextMatch.setVisibility(View.VISIBLE);
                                rlContentUpcoming.setVisibility(View.INVISIBLE);
                                tvDateNext.setText("");
                            }

                            // The previous card is shown only when the match has an id. The
                            // previousMatch object itself is dereferenced without a null check.
                            if (previousMatch.getMatchId() != null) {
                                tvNoPrevMatch.setVisibility(View.INVISIBLE);
                                rlContentPrev.setVisibility(View.VISIBLE);

                                txtLiga.setText(previousMatch.getCompetition().getName());

                                if (isAttached) {
                                    Glide.with(getActivity())
                                            .load(previousMatch.getTeam1().getLogo().getThumb())
                                            .into(imgTeamHome);
                                    Glide.with(getActivity())
                                            .load(previousMatch.getTeam2().getLogo().getThumb())
                                            .into(imgTeamAway);
                                }
                                // Uses the same date parse-and-reformat as the upcoming card; on a
                                // parse error the raw date string stays.
                                String date = previousMatch.getMatchDate();
                                try {
                                    Date prevDate = dateFormatter.parse(date);
                                    date = dateFormatterNews.format(prevDate);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                tvHomeNamePrev.setText(previousMatch.getTeam1().getName());
                                // Scores are turned into text with String.valueOf, so a null score
                                // shows as "null".
                                tvHomeScorePrev.setText(String.valueOf(previousMatch.getTeam1Score()));
                                tvAwayNamePrev.setText(previousMatch.getTeam2().getName());
                                tvAwayScorePrev.setText(String.valueOf(previousMatch.getTeam2Score()));
                                tvDatePrev.setText(date);
                                tvTimePrev.setText(previousMatch.getMatchStartTime());
                                tvStadiumPrev.setText(previousMatch.getStadium().getName());

                                // The listener reads the previousMatch field when the user taps,
                                // not when the listener is set, so a later response that replaces
                                // the field changes which match opens.
                                rlContentPrev.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent i = new Intent(getActivity(), LiveActivity.class);
                                        // LiveActivity receives the mode string, the YouTube id
                                        // from the previous match, and its match id as a string
                                        // under "moment_firebase_path".
                                        i.putExtra("type", "hightlight");
                                        i.putExtra("youtube_video_id", previousMatch.getYoutube().getId());
                                        i.putExtra("moment_firebase_path",String.valueOf(previousMatch.getMatchId()));
                                        getActivity().startActivity(i);

                                    }
                                });
                            } else {
                                // With no previous match, the empty-state text shows and the old
                                // date is cleared.
                                tvNoPrevMatch.setVisibility(View.VISIBLE);
                                rlContentPrev.setVisibility(View.INVISIBLE);
                                tvDatePrev.setText("");
                            }

                        } else {
                            Toast.makeText(rootView.getContext(), "Gagal Memuat Jadwal", Toast.LENGTH_SHORT).show();
                        }
                    }

                    // On a network failure the spinner is hidden, the error is logged and a toast
                    // is shown; both cards keep whatever they showed before.
                    @Override
                    public void onFailure(Call<OverviewResponse> call, Throwable t) {
                        progressBarPrev.setVisibility(View.GONE);
                        t.printStackTrace();
                        Toast.makeText(rootView.getContext(), "Koneksi Gagal", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Fills the player row for teamId. progressBarPlayer is never made visible here, so it shows
     * only through the layout's initial state, and every callback path hides it.
     */
    private void loadPlayers() {
        apiClient.getApi().getPlayers(teamId)
                .enqueue(new Callback<PlayersResponse>() {
                    @Override
                    public void onResponse(Call<PlayersResponse> call, Response<PlayersResponse> response) {
                        progressBarPlayer.setVisibility(View.GONE);

                        if (response.isSuccessful()) {
                            // The list is replaced only when the response has at least one player,
                            // so an empty list keeps whatever was shown before.
                            if (response.body().getPlayers().size() > 0) {
                                players.clear();
                                players.addAll(response.body().getPlayers());
                                teamAdapter.notifyDataSetChanged();
                            }
                        } else if (response.code() == 500) {
                            progressBarPlayer.setVisibility(View.GONE);
                        } else {
                            progressBarPlayer.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<PlayersResponse> call, Throwable t) {
                        progressBarPlayer.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Reads the team's current season and keeps its year prefix in seasonYear. Failures are
     * ignored, leaving seasonYear unchanged.
     */
    private void loadSeason() {
        apiClient.getApi().getTeam(teamId).enqueue(new Callback<TeamResponse>() {
            @Override
            public void onResponse(Call<TeamResponse> call, Response<TeamResponse> response) {
                if (response.isSuccessful()) {
                    String date = response.body().getTeam().getCurrentSeason();
                    // Expects the season string to have at least four characters; a shorter one
                    // throws StringIndexOutOfBoundsException inside the callback.
                    seasonYear = date.substring(0, 4);
                }
            }

            @Override
            public void onFailure(Call<TeamResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Opens a new NewsFragment with the argument "position" set to 2. It also checks the bottom
     * navigation item at index 1 so the bar matches the screen that replaces this one.
     */
    @OnClick(R.id.layoutAllNews)
    public void onClickAllNews() {
        Bundle b = new Bundle();
        b.putInt("position", 2);

        NewsFragment newsFragment = new NewsFragment();
        newsFragment.setArguments(b);

        BottomNavigationView bottomNavigationView = getActivity().findViewById(R.id.bottom_navigation_view);
        Menu menu = bottomNavigationView.getMenu();
        MenuItem menuItem = menu.getItem(1);
        // setChecked only updates the bar's selection; the fragment switch is done by the
        // transaction below, not by a navigation listener.
        menuItem.setChecked(true);

        fragmentManager.beginTransaction().replace(R.id.fragment_container, newsFragment).commit();
    }

    /**
     * Opens WebActivity with a fixed page address under "url" and the title "Ticket".
     */
    @OnClick(R.id.borderBottomUpcoming)
    public void onBeliTiket() {
        Intent i = new Intent(this.getActivity(), WebActivity.class);
        i.putExtra("url", "http://m.elevenia.co.id/aldemex");
        i.putExtra("title", "Ticket");
        getActivity().startActivity(i);
    }

    /**
     * Opens the reused ClubFragment with the argument "team" set to 0. Arguments are replaced only
     * while that fragment is not resumed, so a tap while it is resumed keeps its earlier bundle.
     */
    @OnClick(R.id.latestTeam)
    public void onClickTeam() {
        Bundle b = new Bundle();
        b.putInt("team", 0);
        // The new bundle replaces the whole arguments object, so a "team" bundle set here drops
        // any "official" key set by onCLickOfficial and vice versa.
        if (!clubFragment.isResumed()) {
            clubFragment.setArguments(b);
        }

        fragmentManager.beginTransaction().replace(R.id.fragment_container, clubFragment).commit();
    }

    /**
     * Same as onClickTeam, but with the argument "official" set to 1 instead of "team".
     */
    @OnClick(R.id.layoutOfficialTeam)
    public void onCLickOfficial() {
        Bundle b = new Bundle();
        b.putInt("official", 1);
        if (!clubFragment.isResumed()) {
            clubFragment.setArguments(b);
        }
        fragmentManager.beginTransaction().replace(R.id.fragment_container, clubFragment).commit();
    }


    /**
     * Swaps in the same RadioFragment instance made in onCreate, so it is reused on every tap.
     */
    @OnClick(R.id.layoutRadioStream)
    public void OnClickRadio() {
        fragmentManager.beginTransaction().replace(R.id.fragment_container, radioFragment).commit();
    }

    /**
     * Swaps in the single LiveFragment instance made in onCreate.
     */
    @OnClick(R.id.layoutLiveMatch)
    public void OnClickLive() {
        fragmentManager.beginTransaction().replace(R.id.fragment_container, liveFragment).commit();
    }

    /**
     * Uses the NavigationListener captured in onAttach; it is valid only while this fragment is
     * attached.
     */
    @OnClick(R.id.ic_menu_hamburger)
    public void onClickMenu() {
        host.openDrawer();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the host's drawer as this view goes and stops the news auto-slide timer, which
        // the next view's news load starts again.
        host.closeDrawer();
        if (autoSlideTimer != null) {
            autoSlideTimer.cancel();
        }
    }

}
