package com.aldemex.persibpass.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import com.aldemex.persibpass.R;
import com.aldemex.persibpass.listener.DrawerController;
import com.aldemex.persibpass.activity.LiveActivity;
import com.aldemex.persibpass.activity.WebActivity;
import com.aldemex.persibpass.adapter.NewsPagerAdapter;
import com.aldemex.persibpass.adapter.TeamAdapter;
import com.aldemex.persibpass.adapter.WrapContentViewPager;
import com.aldemex.persibpass.model.season.SeasonResponse;
import com.aldemex.persibpass.model.match.Match;
import com.aldemex.persibpass.model.match.MatchResponse;
import com.aldemex.persibpass.model.schedule.ScheduleResponse;
import com.aldemex.persibpass.model.news.NewsItem;
import com.aldemex.persibpass.model.news.NewsListResponse;
import com.aldemex.persibpass.model.player.Player;
import com.aldemex.persibpass.model.player.PlayerListResponse;
import com.aldemex.persibpass.api.ApiClient;
import com.aldemex.persibpass.fragment.Club.ClubFragment;
import com.aldemex.persibpass.fragment.Home.HomeTabFragment;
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

public class HomeFragmentNew extends Fragment {


    @BindView(R.id.txtLiga)
    TextView txtLiga;
    @BindView(R.id.img_team_home_prev)
    ImageView imgTeamHome;
    @BindView(R.id.img_team_away_prev)
    ImageView imgTeamAway;
    @BindView(R.id.img_team_home_upcoming)
    ImageView imgTeamHomeUpComing;
    @BindView(R.id.img_team_away_upcoming)
    ImageView imgTeamAwayUpComing;
    @BindView(R.id.tv_date_prev)
    TextView tvDatePrev;
    View rootView;

    @BindView(R.id.tv_home_prev)
    TextView tvHomeNamePrev;
    @BindView(R.id.tv_home_score_prev)
    TextView tvHomeScorePrev;
    @BindView(R.id.tv_away_prev)
    TextView tvAwayNamePrev;
    @BindView(R.id.tv_away_score_prev)
    TextView tvAwayScorePrev;
    @BindView(R.id.tv_time_prev)
    TextView tvTimePrev;
    @BindView(R.id.tv_stadium_prev)
    TextView tvStadiumPrev;

    @BindView(R.id.tv_date_upcoming)
    TextView tvDateNext;
    @BindView(R.id.tv_home_upcoming)
    TextView tvHomeNameNext;
    @BindView(R.id.tv_away_upcoming)
    TextView tvAwayNameNext;
    @BindView(R.id.tv_time_upcoming)
    TextView tvTimeNext;
    @BindView(R.id.tv_stadium_upcoming)
    TextView tvStadiumNext;

    @BindView(R.id.rvTeam)
    RecyclerView rvTeam;
    @BindView(R.id.contentTeam)
    View contentTeam;

    @BindView(R.id.tvNoPrevMatch)
    TextView tvNoPrevMatch;

    @BindView(R.id.tvNoNextMatch)
    TextView tvNoNextMatch;
    @BindView(R.id.rlContentPrev)
    RelativeLayout rlContentPrev;
    @BindView(R.id.rlContentUpcoming)
    RelativeLayout rlContentUpcoming;
    @BindView(R.id.progressBarContent)
    RelativeLayout loadingProfile;
    @BindView(R.id.progressBar)
    ProgressBar progressBarPrev;
    @BindView(R.id.progressBarPlayers)
    ProgressBar progressBarPlayer;

    @BindView(R.id.viewpager)
    WrapContentViewPager newsViewPager;
    @BindView(R.id.progressBarNews)
    ProgressBar loading_news;

    @BindView(R.id.upcomingMatch)
    RelativeLayout upcomingMatch;

    private FragmentManager fragmentManager;
    private ClubFragment clubFragment;
    private HomeTabFragment radioFragment;
    private LiveFragment liveFragment;
    private int newsIndex = 0;
    private int newsCount;
    private TeamAdapter teamAdapter;
    private List<NewsItem> newsItems = new ArrayList<>();
    private List<Player> players;
    private Match featuredMatch;
    private Match nextMatch;
    private Match previousMatch;
    private String accessToken;
    private SharedPreferences sessionPrefs;
    private int teamId = 1;
    private boolean isAttached = false;
    private String seasonYear;
    private ApiClient apiClient;
    private Timer autoSlideTimer;

    private NewsPagerAdapter newsAdapter;
    DrawerController host;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement DrawerController; any other activity throws
        // ClassCastException here. It is used for the menu button and to report when this view is
        // destroyed.
        host = (DrawerController) context;
        // Image loads below check this flag, because getActivity() is null once the fragment is
        // detached and a late network response would otherwise hand Glide a null activity.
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
        sessionPrefs = getContext().getSharedPreferences("session_prefs", Context.MODE_PRIVATE);
        // The current field value (null on first creation) is the default when no token is stored,
        // so the matches request may be sent with a null token.
        accessToken = sessionPrefs.getString("access_token", accessToken);

        ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.c();
        }
        // The child fragments are created once per fragment instance and reused by every click, so
        // repeated taps replace the container with the same instance.
        fragmentManager = getFragmentManager();
        clubFragment = new ClubFragment();
        radioFragment = new HomeTabFragment();
        liveFragment = new LiveFragment();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_home_new, container, false);
        ButterKnife.bind(this, rootView);

        // The client and adapters are rebuilt on every view creation, because ButterKnife binds
        // fresh views each time and the loads below write into them.
        apiClient = new ApiClient(getContext());
        newsAdapter = new NewsPagerAdapter(getContext(), newsItems);
        rvTeam.setHasFixedSize(true);
        rvTeam.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        players = new ArrayList<>();
        teamAdapter = new TeamAdapter(players);
        rvTeam.setAdapter(teamAdapter);
        // Hidden again only by a successful or unsuccessful news response; the news failure path
        // shows it.
        loadingProfile.setVisibility(View.VISIBLE);
        loadNews();
        // loadMatches and loadNextMatch both fill the upcoming-match views and both toggle
        // progressBarPrev; whichever response arrives last decides what is shown, and the first to
        // finish hides the shared spinner.
        loadMatches();
        loadPlayers();
        loadSeason();
        loadNextMatch();

        return rootView;
    }

    private void loadNews() {
        loading_news.setVisibility(View.VISIBLE);
        apiClient.getService().getNews(1, 5)
                .enqueue(new Callback<NewsListResponse>() {
                    @Override
                    public void onResponse(Call<NewsListResponse> call, Response<NewsListResponse> response) {
                        loading_news.setVisibility(View.GONE);
                        loadingProfile.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            newsItems.clear();
                            newsItems.addAll(response.body().getData());

                            newsAdapter.c();
                            newsCount = newsItems.size();
                            final Handler handler = new Handler();
                            final Runnable slideRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    // newsCount is read on each tick, so a reload that returns
                                    // fewer items still wraps correctly; with zero items the pager
                                    // is asked for index 0 and nothing advances past it.
                                    if (newsIndex == newsCount) {
                                        newsIndex = 0;
                                    }
                                    // Post-increment shows the current index and leaves the next
                                    // one ready for the following tick.
                                    newsViewPager.a(newsIndex++, true);
                                }
                            };
                            if (autoSlideTimer != null) {
                                autoSlideTimer.cancel();
                            }
                            // The Timer fires on its own thread, so each tick only posts to the
                            // Handler, which was created on the main thread here and runs the page
                            // change there. Cancelling the previous timer first keeps a reload
                            // from leaving two timers sliding the same pager.
                            autoSlideTimer = new Timer(); // This will create a new Thread
                            autoSlideTimer.schedule(new TimerTask() { // task to be scheduled

                                @Override
                                public void run() {
                                    handler.post(slideRunnable);
                                }
                            }, 4000, 4000);
                            // The adapter is set after the timer is scheduled; this is safe only
                            // because the first tick is delayed 4000 ms, so the pager has an
                            // adapter before any slide is requested.
                            newsViewPager.setAdapter(newsAdapter);
                        } else {
                            Toast.makeText(rootView.getContext(), "Terjadi kesalahan", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<NewsListResponse> call, Throwable t) {
                        // On network failure the profile loading overlay is shown again rather
                        // than hidden, while the news spinner is hidden.
                        loadingProfile.setVisibility(View.VISIBLE);
                        loading_news.setVisibility(View.GONE);
                    }
                });
    }

    private void loadNextMatch(){
        progressBarPrev.setVisibility(View.VISIBLE);
        apiClient.getService().getSchedule()
                .enqueue(new Callback<ScheduleResponse>() {
                    @Override
                    public void onResponse(Call<ScheduleResponse> call, Response<ScheduleResponse> response) {
                        progressBarPrev.setVisibility(View.GONE);

                        if (response.isSuccessful()) {
                            // Overwrites the nextMatch field also set by loadMatches, so the field
                            // holds whichever response arrived last.
                            nextMatch = response.body().getData().getNextMatch();


                            //SET DATE FORMAT
                            final Locale localeID = new Locale("id", "ID");
                            final SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", localeID);
                            final SimpleDateFormat dateFormatterNews = new SimpleDateFormat("d MMM yyyy", localeID);

                            // A null match, null date or empty date all count as "no upcoming
                            // match".
                            if (nextMatch != null && nextMatch.getDate() != null && !nextMatch.getDate().equals("")) {
                                tvNoNextMatch.setVisibility(View.INVISIBLE);
                                rlContentUpcoming.setVisibility(View.VISIBLE);
                                String nextDate = nextMatch.getDate();
                                try {
                                    // Turns "yyyy-MM-dd" into Indonesian short form, e.g.
                                    // "2019-03-07" becomes "7 Mar 2019". If parsing fails the raw
                                    // string is shown unchanged.
                                    Date date = dateFormatter.parse(nextDate);
                                    nextDate = dateFormatterNews.format(date);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                if (isAttached) {
                                    com.bumptech.glide.Glide.with(getActivity())
                                            .load(nextMatch.getHomeTeam().getLogo().getUrl())
                                            .into(imgTeamHomeUpComing);
                                    com.bumptech.glide.Glide.with(getActivity())
                                            .load(nextMatch.getAwayTeam().getLogo().getUrl())
                                            .into(imgTeamAwayUpComing);
                                }
                                // The league label for the upcoming card is looked up inside
                                // upcomingMatch rather than bound, so it is only filled by this
                                // schedule call, not by loadMatches.
                                TextView liga = (TextView) upcomingMatch.findViewById(R.id.txtLigaUpcoming);
                                liga.setText(nextMatch.getLeague().getName());
                                tvHomeNameNext.setText(nextMatch.getHomeTeam().getName());
                                tvAwayNameNext.setText(nextMatch.getAwayTeam().getName());
                                tvDateNext.setText(nextDate);
                                tvTimeNext.setText(nextMatch.getTime());
                                tvStadiumNext.setText(nextMatch.getStadium().getName());
                            } else {
                                tvNoNextMatch.setVisibility(View.VISIBLE);
                                rlContentUpcoming.setVisibility(View.INVISIBLE);
                                tvDateNext.setText("");
                            }

                        } else {
                            Toast.makeText(rootView.getContext(), "Gagal Memuat Jadwal", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ScheduleResponse> call, Throwable t) {

                    }
                });
    }

    private void loadMatches() {
        progressBarPrev.setVisibility(View.VISIBLE);
        apiClient.getService().getMatches(accessToken, 1)
                .enqueue(new Callback<MatchResponse>() {
                    @Override
                    public void onResponse(Call<MatchResponse> call, Response<MatchResponse> response) {
                        progressBarPrev.setVisibility(View.GONE);

                        if (response.isSuccessful()) {
                            // All three matches come from one response; featuredMatch is stored
                            // but not shown in this fragment.
                            featuredMatch = response.body().getData().getFeaturedMatch();
                            previousMatch = response.body().getData().getPreviousMatch();
                            nextMatch = response.body().getData().getNextMatch();


                            //SET DATE FORMAT

                            final Locale localeID = new Locale("id", "ID");
                            final SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", localeID);
                            final SimpleDateFormat dateFormatterNews = new SimpleDateFormat("d MMM yyyy", localeID);

                            if (nextMatch != null && nextMatch.getDate() != null && !nextMatch.getDate().equals("")) {
                                tvNoNextMatch.setVisibility(View.INVISIBLE);
                                rlContentUpcoming.setVisibility(View.VISIBLE);
                                String nextDate = nextMatch.getDate();
                                try {
                                    Date date = dateFormatter.parse(nextDate);
                                    nextDate = dateFormatterNews.format(date);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                if (isAttached) {
                                    com.bumptech.glide.Glide.with(getActivity())
                                            .load(nextMatch.getHomeTeam().getLogo().getUrl())
                                            .into(imgTeamHomeUpComing);
                                    com.bumptech.glide.Glide.with(getActivity())
                                            .load(nextMatch.getAwayTeam().getLogo().getUrl())
                                            .into(imgTeamAwayUpComing);
                                }
                                tvHomeNameNext.setText(nextMatch.getHomeTeam().getName());
                                tvAwayNameNext.setText(nextMatch.getAwayTeam().getName());
                                tvDateNext.setText(nextDate);
                                tvTimeNext.setText(nextMatch.getTime());
                                tvStadiumNext.setText(nextMatch.getStadium().getName());
                            } else {
                                tvNoNextMatch.setVisibility(View.VISIBLE);
                                rlContentUpcoming.setVisibility(View.INVISIBLE);
                                tvDateNext.setText("");
                            }

                            // Unlike the upcoming card, this assumes previousMatch itself is
                            // non-null and treats only a null id as "no previous match".
                            if (previousMatch.getId() != null) {
                                tvNoPrevMatch.setVisibility(View.INVISIBLE);
                                rlContentPrev.setVisibility(View.VISIBLE);

                                txtLiga.setText(previousMatch.getLeague().getName());

                                if (isAttached) {
                                    com.bumptech.glide.Glide.with(getActivity())
                                            .load(previousMatch.getHomeTeam().getLogo().getUrl())
                                            .into(imgTeamHome);
                                    com.bumptech.glide.Glide.with(getActivity())
                                            .load(previousMatch.getAwayTeam().getLogo().getUrl())
                                            .into(imgTeamAway);
                                }
                                String date = previousMatch.getDate();
                                try {
                                    Date prevDate = dateFormatter.parse(date);
                                    date = dateFormatterNews.format(prevDate);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                tvHomeNamePrev.setText(previousMatch.getHomeTeam().getName());
                                tvHomeScorePrev.setText(String.valueOf(previousMatch.getHomeScore()));
                                tvAwayNamePrev.setText(previousMatch.getAwayTeam().getName());
                                tvAwayScorePrev.setText(String.valueOf(previousMatch.getAwayScore()));
                                tvDatePrev.setText(date);
                                tvTimePrev.setText(previousMatch.getTime());
                                tvStadiumPrev.setText(previousMatch.getStadium().getName());

                                // The listener reads the previousMatch field when clicked, so a
                                // later response that replaces the field changes which highlight
                                // opens.
                                rlContentPrev.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent i = new Intent(getActivity(), LiveActivity.class);
                                        i.putExtra("type", "hightlight");
                                        i.putExtra("youtube_video_id", previousMatch.getHighlight().getVideoId());
                                        // The match id, as text, is passed as the path under which
                                        // the live activity reads moments.
                                        i.putExtra("moment_firebase_path",String.valueOf(previousMatch.getId()));
                                        getActivity().startActivity(i);

                                    }
                                });
                            } else {
                                tvNoPrevMatch.setVisibility(View.VISIBLE);
                                rlContentPrev.setVisibility(View.INVISIBLE);
                                tvDatePrev.setText("");
                            }

                        } else {
                            Toast.makeText(rootView.getContext(), "Gagal Memuat Jadwal", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<MatchResponse> call, Throwable t) {
                        progressBarPrev.setVisibility(View.GONE);
                        t.printStackTrace();
                        Toast.makeText(rootView.getContext(), "Koneksi Gagal", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void loadPlayers() {
        apiClient.getService().getPlayers(teamId)
                .enqueue(new Callback<PlayerListResponse>() {
                    @Override
                    public void onResponse(Call<PlayerListResponse> call, Response<PlayerListResponse> response) {
                        // The players spinner is never made visible in this fragment, so it is
                        // only hidden here whatever the outcome.
                        progressBarPlayer.setVisibility(View.GONE);

                        if (response.isSuccessful()) {
                            // An empty list leaves the previous players showing instead of
                            // clearing them.
                            if (response.body().getData().size() > 0) {
                                players.clear();
                                players.addAll(response.body().getData());
                                teamAdapter.f();
                            }
                        } else if (response.code() == 500) {
                            progressBarPlayer.setVisibility(View.GONE);
                        } else {
                            progressBarPlayer.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<PlayerListResponse> call, Throwable t) {
                        progressBarPlayer.setVisibility(View.GONE);
                    }
                });
    }

    private void loadSeason() {
        apiClient.getService().getSeason(teamId).enqueue(new Callback<SeasonResponse>() {
            @Override
            public void onResponse(Call<SeasonResponse> call, Response<SeasonResponse> response) {
                if (response.isSuccessful()) {
                    String date = response.body().getData().getStartDate();
                    // Keeps the first four characters of the start date, the year for a
                    // "yyyy-MM-dd" date; a shorter string throws StringIndexOutOfBoundsException.
                    seasonYear = date.substring(0, 4);
                }
            }

            @Override
            public void onFailure(Call<SeasonResponse> call, Throwable t) {

            }
        });
    }

    @OnClick
    public void onClickAllNews() {
        Bundle b = new Bundle();
        // Position 2 is passed to the news fragment, while the bottom navigation is checked at
        // menu index 1; the two indices are separate and both must match what the news screen and
        // menu expect.
        b.putInt("position", 2);

        NewsFragment newsFragment = new NewsFragment();
        newsFragment.setArguments(b);

        // Requires the host activity layout to contain bottom_navigation_view; otherwise this
        // throws a NullPointerException.
        BottomNavigationView bottomNavigationView = (BottomNavigationView) getActivity().findViewById(R.id.bottom_navigation_view);
        Menu menu = bottomNavigationView.getMenu();
        MenuItem menuItem = menu.getItem(1);
        menuItem.setChecked(true);

        fragmentManager.a().a(R.id.fragment_container, newsFragment).c();
    }

    @OnClick
    public void onBeliTiket() {
        Intent i = new Intent(this.getActivity(), WebActivity.class);
        i.putExtra("url", "http://m.elevenia.co.id/aldemex");
        i.putExtra("title", "Ticket");
        getActivity().startActivity(i);
    }

    @OnClick
    public void onClickTeam() {
        Bundle b = new Bundle();
        b.putInt("team", 0);
        // Arguments can only be set while the fragment is not yet added; this check keeps a
        // reused, resumed instance from being given new arguments. A resumed instance keeps
        // whichever of "team" or "official" it was given first.
        if (!clubFragment.isResumed()) {
            clubFragment.setArguments(b);
        }

        fragmentManager.a().a(R.id.fragment_container, clubFragment).c();
    }

    @OnClick
    public void onCLickOfficial() {
        Bundle b = new Bundle();
        b.putInt("official", 1);
        if (!clubFragment.isResumed()) {
            clubFragment.setArguments(b);
        }
        fragmentManager.a().a(R.id.fragment_container, clubFragment).c();
    }


    @OnClick
    public void OnClickRadio() {
        fragmentManager.a().a(R.id.fragment_container, radioFragment).c();
    }

    @OnClick
    public void OnClickLive() {
        fragmentManager.a().a(R.id.fragment_container, liveFragment).c();
    }

    @OnClick
    public void onClickMenu() {
        host.openDrawer();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Tells the host this view is gone so it can restore its own state; the news auto-slide
        // timer is not cancelled here and keeps posting to the old pager.
        host.onHomeDestroyed();
    }

}
