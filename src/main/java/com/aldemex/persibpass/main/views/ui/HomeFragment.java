/*
 * Builds the home screen: when its view is created it sends several independent Retrofit requests
 * (editor-choice news, latest fixtures, players, team season, home schedule, and the store link
 * when logged in) and fills the bound views from each callback as it arrives. Session state
 * (access token and login flag) is read from the "session_prefs" preferences in onCreate, before
 * onCreateView starts the requests that use it. loadMatches and loadSchedule both write nextMatch
 * and the upcoming-match views, so whichever response lands last decides what that card shows. A
 * Timer and a main-thread Handler step the news pager every four seconds until the view is
 * destroyed. Click handlers swap sibling fragments into fragment_container, open the drawer
 * through the host's NavigationListener, or run the ticket flow, which checks login and then the
 * profile before opening the ticket page.
 */
package com.aldemex.persibpass.main.views.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.facebook.login.LoginManager;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.aldemex.persibpass.R;
import com.aldemex.persibpass.account.model.ProfileResponse;
import com.aldemex.persibpass.account.views.EditProfileActivity;
import com.aldemex.persibpass.auth.views.ui.LoginActivity;
import com.aldemex.persibpass.club.ClubFragment;
import com.aldemex.persibpass.club.team.overview.MatchDetail;
import com.aldemex.persibpass.club.team.overview.OverviewResponse;
import com.aldemex.persibpass.club.team.model.Player;
import com.aldemex.persibpass.club.team.model.PlayersResponse;
import com.aldemex.persibpass.club.team.model.team.TeamResponse;
import com.aldemex.persibpass.club.team.views.adapter.PlayerAdapter;
import com.aldemex.persibpass.helper.WrapContentViewPager;
import com.aldemex.persibpass.helper.listener.NavigationListener;
import com.aldemex.persibpass.main.nextmatch.HomeResponse;
import com.aldemex.persibpass.main.views.adapter.HomeNewsAdapter;
import com.aldemex.persibpass.news.latests.model.list.NewsItem;
import com.aldemex.persibpass.news.latests.model.list.NewsListResponse;
import com.aldemex.persibpass.news.latests.views.ui.NewsFragment;
import com.aldemex.persibpass.news.schedules.views.ui.LiveActivity;
import com.aldemex.persibpass.services.api.AldemexApp;
import com.aldemex.persibpass.shop.model.ShopItemResponse;
import com.aldemex.persibpass.web.WebActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class HomeFragment extends Fragment {

    /**
     * Holds the news items shown by the pager; it is passed to newsAdapter, and loadNews clears
     * and refills it before notifying the adapter.
     */
    private List<NewsItem> newsList = new ArrayList<>();

    @BindView(R.id.imgTeamHomeUpComing)
    ImageView imgTeamHomeUpComing;
    @BindView(R.id.imgTeamAwayUpComing)
    ImageView imgTeamAwayUpComing;
    @BindView(R.id.imgTeamHome)
    ImageView imgTeamHome;
    @BindView(R.id.imgTeamAway)
    ImageView imgTeamAway;

    @BindView(R.id.tvHomeNamePrev)
    TextView tvHomeNamePrev;
    @BindView(R.id.tvAwayNamePrev)
    TextView tvAwayNamePrev;
    @BindView(R.id.tvHomeScorePrev)
    TextView tvHomeScorePrev;
    @BindView(R.id.tvAwayScorePrev)
    TextView tvAwayScorePrev;
    @BindView(R.id.tvDatePrev)
    TextView tvDatePrev;
    @BindView(R.id.tvTimePrev)
    TextView tvTimePrev;
    @BindView(R.id.tvStadiumPrev)
    TextView tvStadiumPrev;
    @BindView(R.id.tvNoPrevMatch)
    TextView tvNoPrevMatch;

    @BindView(R.id.txt_liga)
    TextView txtLiga;

    @BindView(R.id.tvHomeNameNext)
    TextView tvHomeNameNext;
    @BindView(R.id.tvAwayNameNext)
    TextView tvAwayNameNext;
    @BindView(R.id.tvDateNext)
    TextView tvDateNext;
    @BindView(R.id.tvTimeNext)
    TextView tvTimeNext;
    @BindView(R.id.tvStadiumNext)
    TextView tvStadiumNext;
    @BindView(R.id.tvNoNextMatch)
    TextView tvNoNextMatch;

    @BindView(R.id.rvTeam)
    RecyclerView rvTeam;

    @BindView(R.id.viewPagerNews)
    WrapContentViewPager newsViewPager;

    @BindView(R.id.progressBarPrev)
    ProgressBar progressBarPrev;
    @BindView(R.id.progressBarPlayer)
    ProgressBar progressBarPlayer;

    @BindView(R.id.rl_content_prev)
    RelativeLayout rlContentPrev;
    @BindView(R.id.rl_content_upcoming)
    RelativeLayout rlContentUpcoming;

    @BindView(R.id.loading_news)
    ProgressBar loading_news;

    @BindView(R.id.loading_profile)
    RelativeLayout loadingProfile;

    /**
     * These three fragments are created once per HomeFragment in onCreate and reused on every
     * click that shows them.
     */
    private ClubFragment clubFragment;
    private RadioFragment radioFragment;
    private LiveFragment liveFragment;
    private PlayerAdapter playerAdapter;
    private HomeNewsAdapter newsAdapter;
    private List<Player> players;
    /**
     * Next pager page the slider moves to; it wraps to 0 once it reaches newsCount. With 5 items
     * the pages go 0, 1, 2, 3, 4; newsIndex is then 5, so the next tick resets it and shows 0
     * again.
     */
    private int newsIndex = 0;
    private int newsCount;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Team whose players and season are requested by loadPlayers and loadSeason.
     */
    private int teamId = 1;
    /**
     * Read from preferences in onCreate with its own still-null value as the default, so it stays
     * null when no token is stored; it is sent with the latest-fixtures request.
     */
    private String accessToken;
    private AldemexApp apiService;
    private ProgressDialog progressDialog;
    private Timer sliderTimer;
    View root;
    private String season;
    /**
     * True only between onAttach and onDetach; callbacks check it before the Glide loads so
     * getActivity() has a host to load into.
     */
    private boolean attached = false;
    private Boolean loggedIn = false;
    /**
     * Set by loadTicketUrl from the second store item; it stays null if that request has not
     * succeeded or returned fewer than two items, and it is what checkProfileForTicket passes to
     * WebActivity.
     */
    private String ticketUrl;
    @BindView(R.id.upcoming_match)
    RelativeLayout upcomingMatch;
    @BindView(R.id.content_team)
    View contentTeam;

    private FragmentManager fragmentManager;
    private MatchDetail previousMatch;
    private MatchDetail nextMatch;
    private MatchDetail firstMatch;

    /**
     * Host activity cast in onAttach; used to open the drawer from the menu icon and to close it
     * when the view is destroyed.
     */
    NavigationListener navigator;

    public HomeFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement NavigationListener, otherwise this cast throws
        // ClassCastException during attach.
        navigator = (NavigationListener) context;
        attached = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        attached = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new ProgressDialog(getContext());
        // Session values are read here once per fragment instance; a later change to login state
        // is picked up only when a new HomeFragment is created.
        prefs = getContext().getSharedPreferences("session_prefs", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        accessToken = prefs.getString("access_token", accessToken);
        loggedIn = prefs.getBoolean("is_logged_in", false);

        // Assumes the host is an AppCompatActivity; the home layout has its own menu icon, so the
        // action bar is hidden.
        ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }

        // Every replace transaction in the click handlers goes through this manager, swapping the
        // whole fragment_container.
        fragmentManager = getFragmentManager();
        clubFragment = new ClubFragment();
        radioFragment = new RadioFragment();
        liveFragment = new LiveFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_home, container, false);
        // Must run before any bound view is touched, which includes every load method called
        // below.
        ButterKnife.bind(this, root);
        // Each time the view is created, the Firebase and Facebook sessions are signed out; the
        // app's own session in preferences is left as it is.
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        mAuth.signOut();
        LoginManager.getInstance().logOut();

        apiService = new AldemexApp(getContext());

        //set adpater
        newsAdapter = new HomeNewsAdapter(getContext(), newsList);

        //setup recyclerview
        rvTeam.setHasFixedSize(true);
        // Horizontal list of player cards; players starts empty and loadPlayers fills it in place
        // and notifies the adapter.
        rvTeam.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        players = new ArrayList<>();
        playerAdapter = new PlayerAdapter(players);
        rvTeam.setAdapter(playerAdapter);

        // This overlay is hidden only when the news request gets a response, and it is shown again
        // if that request fails.
        loadingProfile.setVisibility(View.VISIBLE);
        // All five requests are asynchronous, so their responses can arrive in any order; none of
        // them depends on another's result.
        loadNews();
        loadMatches();
        loadPlayers();
        loadSeason();
        loadSchedule();

        // The store link is fetched only for a logged-in user, because onBeliTiket sends everyone
        // else to LoginActivity before the link is needed.
        if (loggedIn) {
            loadTicketUrl();
        }

        return root;
    }

    private void loadTicketUrl() {
        // Takes the link from the item at index 1, and only when the list has more than one entry;
        // a null body or data list raises the NullPointerException caught below, which leaves
        // ticketUrl unchanged.
        apiService.getApi().getStores(1, 2).enqueue(new Callback<ShopItemResponse>() {
            @Override
            public void onResponse(Call<ShopItemResponse> call, Response<ShopItemResponse> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body().getData().size() > 1) {
                            ticketUrl = response.body().getData().get(1).getLink();
                        }
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            // A failed request leaves ticketUrl as it was, usually null.
            @Override
            public void onFailure(Call<ShopItemResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Fetches the current profile and picks one of three outcomes: a non-empty NIK with KTP status
     * "1" opens the ticket page in WebActivity; a non-empty NIK with any other status shows a
     * toast; a null or empty NIK opens the KTP dialog. An unsuccessful response shows nothing.
     */
    private void checkProfileForTicket() {
        apiService.getApi().getMyInfo().enqueue(new Callback<ProfileResponse>() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onResponse(Call<ProfileResponse> call, Response<ProfileResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getData().getNik() != null && !response.body().getData().getNik().isEmpty()) {
                        if (response.body().getData().getStatusKtp() != null && response.body().getData().getStatusKtp().equals("1")) {
                            Intent intent = new Intent(getContext(), WebActivity.class);
                            intent.putExtra("url", ticketUrl);
                            intent.putExtra("title", "Ticket");
                            getContext().startActivity(intent);
                        } else
                            Toast.makeText(getContext(), "Verifikasi KTP anda sedang diproses, mohon menunggu", Toast.LENGTH_SHORT).show();
                    } else {
                        // Reached when the profile has no NIK at all, as opposed to one whose
                        // verification is still pending.
                        showKtpDialog();
                    }
                }
            }

            @Override
            public void onFailure(Call<ProfileResponse> call, Throwable t) {
                Toast.makeText(getContext(), "Gagal memuat profile pengguna", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showKtpDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(),
                R.style.AlertDialogCustom);
        // Not cancelable, so the dialog closes only through one of its two buttons.
        builder.setCancelable(false);
        builder.setTitle("Pemberitahuan!");
        builder.setMessage("Data KTP anda masih kosong, silahkan lengkapi");
        builder.setPositiveButton("Lengkapi Data", ((dialog, which) -> openEditProfile(dialog, which)))
                .setNegativeButton("Nanti", ((dialog, which) -> dismissDialog(dialog, which)));
        builder.show();
    }

    /**
     * Parameters are unused; they exist so the signature fits the dialog click lambda.
     */
    private void openEditProfile(DialogInterface dialog, int which) {
        Intent intent = new Intent(getContext(), EditProfileActivity.class);
        getContext().startActivity(intent);
    }

    /**
     * Static because it only needs the dialog it is given.
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Loads the editor-choice list into the pager and starts the auto-slider; both the progress
     * bar and the profile overlay are hidden once any response arrives.
     */
    private void loadNews() {
        loading_news.setVisibility(View.VISIBLE);
        apiService.getApi().getEditorChoice(1, 5).enqueue(new Callback<NewsListResponse>() {
            @Override
            public void onResponse(Call<NewsListResponse> call, Response<NewsListResponse> response) {
                loading_news.setVisibility(View.GONE);
                loadingProfile.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    // The list is replaced rather than appended, so reloading never duplicates
                    // items.
                    newsList.clear();
                    newsList.addAll(response.body().getData());
                    newsAdapter.notifyDataSetChanged();
                    newsCount = newsList.size();

                    // Created inside the Retrofit callback, which runs on the main thread, so
                    // runnable is posted to the main thread where the pager can be changed.
                    final Handler handler = new Handler();

                    final Runnable runnable = new Runnable() {
                        public void run() {
                            // Wraps before the post-increment so the index passed to
                            // setCurrentItem stays below newsCount whenever the list has items.
                            if (newsIndex == newsCount) {
                                newsIndex = 0;
                            }
                            newsViewPager.setCurrentItem(newsIndex++, true);
                        }
                    };

                    // Cancels any slider from an earlier load so two timers never advance the same
                    // pager.
                    if (sliderTimer != null)
                        sliderTimer.cancel();

                    sliderTimer = new Timer();
                    // TimerTask runs on a background thread, so it only posts to the handler; the
                    // first tick comes after 4000 ms, by which time the adapter has been set
                    // below.
                    sliderTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            handler.post(runnable);
                        }
                    }, 4000, 4000);

                    // The adapter is attached only after a successful load, so the pager stays
                    // empty until then.
                    newsViewPager.setAdapter(newsAdapter);
                } else
                    Toast.makeText(root.getContext(), "Terjadi kesalahan", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<NewsListResponse> call, Throwable t) {
                // On failure the profile overlay is shown again, while the news progress bar is
                // hidden.
                loadingProfile.setVisibility(View.VISIBLE);
                loading_news.setVisibility(View.GONE);
            }
        });
    }



    /**
     * Fills only the upcoming-match card, plus its competition name, from the home endpoint; it
     * shares progressBarPrev and nextMatch with loadMatches.
     */
    private void loadSchedule() {
        progressBarPrev.setVisibility(View.VISIBLE);
        apiService.getApi().getHome().enqueue(new Callback<HomeResponse>() {
            @Override
            public void onResponse(Call<HomeResponse> call, Response<HomeResponse> response) {
                progressBarPrev.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    nextMatch = response.body().getData().getNextMatch();

                    // Dates arrive as year-month-day and are shown as day, short month name in
                    // Indonesian, and year; if parsing fails, the raw string is shown unchanged.
                    Locale locale = new Locale("id", "ID");
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", locale);
                    SimpleDateFormat dateFormat = new SimpleDateFormat("d MMM yyyy", locale);
                    // A null match, a null date or an empty date all count as having no upcoming
                    // match.
                    if (nextMatch != null && nextMatch.getMatchDate() != null && !nextMatch.getMatchDate().equals("")) {
                        tvNoNextMatch.setVisibility(View.INVISIBLE);
                        rlContentUpcoming.setVisibility(View.VISIBLE);
                        String date = nextMatch.getMatchDate();
                        try {
                            Date d = format.parse(date);
                            date = dateFormat.format(d);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        if (attached) {
                            Glide.with(getActivity()).load(nextMatch.getTeam1().getLogo().getThumb()).into(imgTeamHomeUpComing);
                            Glide.with(getActivity()).load(nextMatch.getTeam2().getLogo().getThumb()).into(imgTeamAwayUpComing);
                        }

                        // Looked up inside upcomingMatch rather than bound, and set only here, so
                        // loadMatches leaves this label alone.
                        TextView txtLigaUpcoming = upcomingMatch.findViewById(R.id.tv_liga_up_coming);
                        txtLigaUpcoming.setText(nextMatch.getCompetition().getName());
                        tvHomeNameNext.setText(nextMatch.getTeam1().getName());
                        tvAwayNameNext.setText(nextMatch.getTeam2().getName());
                        tvDateNext.setText(date);
                        tvTimeNext.setText(nextMatch.getMatchStartTime());
                        tvStadiumNext.setText(nextMatch.getStadium().getName());
                    } else {
                        // INVISIBLE rather than GONE, so the card keeps its space while the
                        // empty-state text shows.
                        tvNoNextMatch.setVisibility(View.VISIBLE);
                        rlContentUpcoming.setVisibility(View.INVISIBLE);
                        tvDateNext.setText("");
                    }

                } else {
                    Toast.makeText(root.getContext(), "Gagal Memuat Jadwal", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<HomeResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Fills both the previous-match and upcoming-match cards from the latest-fixtures endpoint;
     * the upcoming branch repeats loadSchedule's logic apart from the competition label.
     */
    private void loadMatches() {
        progressBarPrev.setVisibility(View.VISIBLE);
        apiService.getApi().getLatestFixtures(accessToken, 1).enqueue(new Callback<OverviewResponse>() {
            @Override
            public void onResponse(Call<OverviewResponse> call, Response<OverviewResponse> response) {
                progressBarPrev.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    // firstMatch is stored but not read anywhere in this class.
                    firstMatch = response.body().getData().getCurrentMatch();
                    previousMatch = response.body().getData().getPreviousMatch();
                    nextMatch = response.body().getData().getNextMatch();

                    Locale locale = new Locale("id", "ID");
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", locale);
                    SimpleDateFormat dateFormat = new SimpleDateFormat("d MMM yyyy", locale);
                    if (nextMatch != null && nextMatch.getMatchDate() != null && !nextMatch.getMatchDate().equals("")) {
                        tvNoNextMatch.setVisibility(View.INVISIBLE);
                        rlContentUpcoming.setVisibility(View.VISIBLE);
                        String date = nextMatch.getMatchDate();
                        try {
                            Date d = format.parse(date);
                            date = dateFormat.format(d);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        if (attached) {
                            Glide.with(getActivity()).load(nextMatch.getTeam1().getLogo().getThumb()).into(imgTeamHomeUpComing);
                            Glide.with(getActivity()).load(nextMatch.getTeam2().getLogo().getThumb()).into(imgTeamAwayUpComing);
                        }

                        tvHomeNameNext.setText(nextMatch.getTeam1().getName());
                        tvAwayNameNext.setText(nextMatch.getTeam2().getName());
                        tvDateNext.setText(date);
                        tvTimeNext.setText(nextMatch.getMatchStartTime());
                        tvStadiumNext.setText(nextMatch.getStadium().getName());
                    } else {
                        tvNoNextMatch.setVisibility(View.VISIBLE);
                        rlContentUpcoming.setVisibility(View.INVISIBLE);
                        tvDateNext.setText("");
                    }

                    // Here previousMatch itself must be non-null; a null match id is what selects
                    // the empty state.
                    if (previousMatch.getMatchId() != null) {
                        tvNoPrevMatch.setVisibility(View.INVISIBLE);
                        rlContentPrev.setVisibility(View.VISIBLE);
                        txtLiga.setText(previousMatch.getCompetition().getName());

                        if (attached) {
                            Glide.with(getActivity()).load(previousMatch.getTeam1().getLogo().getThumb()).into(imgTeamHome);
                            Glide.with(getActivity()).load(previousMatch.getTeam2().getLogo().getThumb()).into(imgTeamAway);
                        }
                        // Uses the same parse-and-reformat as the upcoming date; on a parse
                        // failure the raw date string is shown.
                        String date = previousMatch.getMatchDate();
                        try {
                            Date d = format.parse(date);
                            date = dateFormat.format(d);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        tvHomeNamePrev.setText(previousMatch.getTeam1().getName());
                        tvHomeScorePrev.setText(String.valueOf(previousMatch.getTeam1Score()));
                        tvAwayNamePrev.setText(previousMatch.getTeam2().getName());
                        tvAwayScorePrev.setText(String.valueOf(previousMatch.getTeam2Score()));
                        tvDatePrev.setText(date);
                        tvTimePrev.setText(previousMatch.getMatchStartTime());
                        tvStadiumPrev.setText(previousMatch.getStadium().getName());
                        // The click listener is set only when a previous match exists, so the
                        // empty state is not clickable.
                        rlContentPrev.setOnClickListener(view -> openHighlight(view));
                    } else {
                        tvNoPrevMatch.setVisibility(View.VISIBLE);
                        rlContentPrev.setVisibility(View.INVISIBLE);
                        tvDatePrev.setText("");
                    }

                } else {
                    Toast.makeText(root.getContext(), "Gagal Memuat Jadwal", Toast.LENGTH_SHORT).show();
                }
            }

            // Reads the previousMatch field when tapped, so it uses whatever the most recent
            // fixtures response stored; the match id, as a string, is passed as the moment path.
            private void openHighlight(View view) {
                Intent intent = new Intent(getActivity(), LiveActivity.class);
                intent.putExtra("type", "hightlight");
                intent.putExtra("youtube_video_id", previousMatch.getYoutube().getId());
                intent.putExtra("moment_firebase_path", String.valueOf(previousMatch.getMatchId()));
                getActivity().startActivity(intent);
            }

            @Override
            public void onFailure(Call<OverviewResponse> call, Throwable t) {
                // Clears the shared progress bar even though loadSchedule may still be running.
                progressBarPrev.setVisibility(View.GONE);
                t.printStackTrace();
                Toast.makeText(root.getContext(), "Koneksi Gagal", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Requests teamId's players; a successful but empty list keeps whatever was shown before
     * instead of clearing it, and every outcome hides progressBarPlayer.
     */
    private void loadPlayers() {
        apiService.getApi().getPlayers(teamId).enqueue(new Callback<PlayersResponse>() {
            public void onResponse(Call<PlayersResponse> call, Response<PlayersResponse> response) {
                progressBarPlayer.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    if (response.body().getPlayers().size() > 0) {
                        players.clear();
                        players.addAll(response.body().getPlayers());
                        playerAdapter.notifyDataSetChanged();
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

    private void loadSeason() {
        apiService.getApi().getTeam(teamId).enqueue(new Callback<TeamResponse>() {
            @Override
            public void onResponse(Call<TeamResponse> call, Response<TeamResponse> response) {
                // Keeps the first four characters of the current season, so that string needs at
                // least four characters; season is stored but not read in this class.
                if (response.isSuccessful())
                    season = response.body().getTeam().getCurrentSeason().substring(0, 4);
            }

            @Override
            public void onFailure(Call<TeamResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Opens NewsFragment with position 2 and checks bottom-navigation item 1 so the bar matches
     * the fragment shown.
     */
    @OnClick(R.id.layoutAllNews)
    public void onClickAllNews(){
        Bundle bundle = new Bundle();
        bundle.putInt("position", 2);
        NewsFragment newsFragment = new NewsFragment();
        newsFragment.setArguments(bundle);
        BottomNavigationView bottomNavigationView = getActivity().findViewById(R.id.bottom_navigation_view);
        MenuItem menuItem = bottomNavigationView.getMenu().getItem(1);
        menuItem.setChecked(true);
        fragmentManager.beginTransaction().replace(R.id.fragment_container, newsFragment).commit();
    }

    /**
     * Visitors who are not logged in go to LoginActivity; logged-in users go through the profile
     * check before the ticket page opens.
     */
    @OnClick(R.id.borderBottomUpcoming)
    public void onBeliTiket(){
        if (loggedIn){
            checkProfileForTicket();
        } else {
            startActivity(new Intent(getContext(), LoginActivity.class));
        }
    }

    /**
     * Both team shortcuts reuse the one clubFragment; its arguments are replaced only while it is
     * not resumed, and the last bundle set wins, carrying either the "team" or the "official" key.
     */
    @OnClick(R.id.latestTeam)
    public void onClickTeam() {
        Bundle bundle = new Bundle();
        bundle.putInt("team", 0);
        if (!clubFragment.isResumed()) {
            clubFragment.setArguments(bundle);
        }
        fragmentManager.beginTransaction().replace(R.id.fragment_container, clubFragment).commit();
    }

    @OnClick(R.id.layoutOfficialTeam)
    public void onCLickOfficial() {
        Bundle bundle = new Bundle();
        bundle.putInt("official", 1);
        if (!clubFragment.isResumed()) {
            clubFragment.setArguments(bundle);
        }
        fragmentManager.beginTransaction().replace(R.id.fragment_container, clubFragment).commit();
    }

    /**
     * Radio and live share the container with every other section, replacing this fragment.
     */
    @OnClick(R.id.layoutRadioStream)
    public void OnClickRadio() {
        fragmentManager.beginTransaction().replace(R.id.fragment_container, radioFragment).commit();
    }

    @OnClick(R.id.layoutLiveMatch)
    public void OnClickLive() {
        fragmentManager.beginTransaction().replace(R.id.fragment_container, liveFragment).commit();
    }

    @OnClick(R.id.ic_menu_hamburger)
    public void onClickMenu() {
        navigator.openDrawer();
    }

    /**
     * Closes the drawer through the host so it is not left open once the home view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The slider's timer goes with the view; the next view's news load starts a new one.
        if (sliderTimer != null)
            sliderTimer.cancel();
        // navigator is still set here because onDestroyView runs before onDetach.
        navigator.closeDrawer();
    }
}
