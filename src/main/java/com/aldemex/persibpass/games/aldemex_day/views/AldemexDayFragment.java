/*
 * Runs the match prediction game: it loads the active match from the server, lets the user pick a
 * score and a player for six categories, and sends those picks with the device token. onCreateView
 * either rebinds a view that the parent QuizFragment kept or inflates a new one, wires the
 * listeners and calls loadMatch. loadMatch fills the match details and then starts
 * loadScoreSpinner and loadTeams, whose spinner listeners write the picks into fields. The submit
 * button runs confirmSubmit, which after a confirmation and a delay hands those fields to
 * sendAnswer. The inflated view and the context go back to the parent in onDestroyView so the next
 * view creation can reuse them.
 */
package com.aldemex.persibpass.games.aldemex_day.views;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.aldemex.persibpass.R;
import com.aldemex.persibpass.club.team.model.Player;
import com.aldemex.persibpass.club.team.model.PlayersResponse;
import com.aldemex.persibpass.club.team.model.response.StringListResponse;
import com.aldemex.persibpass.games.aldemex_day.model.UpcomingDayResponse;
import com.aldemex.persibpass.games.quiz.views.QuizFragment;
import com.aldemex.persibpass.services.api.AldemexApp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * Must be hosted as a child of a QuizFragment, because onCreateView and onDestroyView cast
 * getParentFragment to that type and call it without a check.
 */
public class AldemexDayFragment extends Fragment {

    @BindView(R.id.iv_header)
    ImageView ivHeader;

    @BindView(R.id.spScore)
    Spinner spScore;
    @BindView(R.id.tv_team_1_name)
    TextView tvTeam1Name;
    @BindView(R.id.tv_team_2_name)
    TextView tvTeam2Name;
    @BindView(R.id.spScorer)
    Spinner spScorer;
    @BindView(R.id.spAssist)
    Spinner spAssist;
    @BindView(R.id.spTeckle)
    Spinner spTeckle;
    @BindView(R.id.spPass)
    Spinner spPass;
    @BindView(R.id.spFirstCorner)
    Spinner spFirstCorner;
    @BindView(R.id.spManOfTheMatch)
    Spinner spManOfTheMatch;

    @BindView(R.id.iv_team_1_logo)
    ImageView ivTeam1Logo;
    @BindView(R.id.iv_team_2_logo)
    ImageView ivTeam2Logo;
    @BindView(R.id.tv_match_date)
    TextView tvMatchDate;
    @BindView(R.id.tv_stadium)
    TextView tvStadium;
    /**
     * Bound as a TextView, so the submit control only needs to be a clickable view with this id.
     */
    @BindView(R.id.btSubmit)
    TextView btSubmit;
    @BindView(R.id.progress_bar_fixture)
    ProgressBar progressBar;
    @BindView(R.id.ivReload)
    ImageView ivRefresh;
    @BindView(R.id.swiperefresh_persibday)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Error panel shown by every failed load; only retryLoad hides it again.
     */
    @BindView(R.id.lError)
    LinearLayout lError;
    /**
     * Content becomes visible only in loadTeams once players arrive; it is hidden when there is no
     * active match or while a reload runs after a send.
     */
    @BindView(R.id.sv_content)
    ScrollView svContent;
    /**
     * Panel shown when the server reports no active match and hidden again as soon as one is
     * returned.
     */
    @BindView(R.id.lNoAldemexDay)
    LinearLayout lNoAldemexDay;
    @BindView(R.id.tvRecentAnswer)
    TextView tvRecentAnswer;
    @BindView(R.id.tvError)
    TextView tvError;

    /**
     * Kept by the parent through onDestroyView and handed back in onCreateView, so inflation and
     * setup run only when the parent has no stored view.
     */
    private View rootView;
    private QuizFragment quizFragment;
    /**
     * Taken from the parent when it holds one, otherwise this fragment's own context; dialogs,
     * Glide, adapters and the API client all use it.
     */
    private Context context;

    /**
     * Player ids start at 0, which stands for "nothing picked" and is what confirmSubmit tests;
     * matchId is set by loadMatch and sent with the answers.
     */
    private int matchId, scorerId, assistId, tackleId, passId, firstCornerId, manOfTheMatchId;
    private String fcmToken;
    /**
     * Created once per inflated view, not cancelable by back or outside taps, and shown while an
     * answer is being sent.
     */
    private ProgressDialog progressDialog;
    private AldemexApp apiService;
    private FirebaseAnalytics analytics;
    /**
     * Stays null until the user picks a score entry other than the placeholder at position 0.
     */
    private String selectedScore;

    public AldemexDayFragment() {

    }

    /**
     * Two paths: when the parent holds a view, this method only rebinds the fields to it and skips
     * setup and loading; otherwise it inflates, builds the helpers and starts the first load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        //get appContext and secondView from QuizFragment
        quizFragment = (QuizFragment) getParentFragment();
        // The parent's stored context wins; getContext is the fallback for the first creation,
        // when the parent has none yet.
        context = quizFragment.getAppContext();
        if (context == null) {
            context = getContext();
        }
        // A stored view still carries its listeners and the data it showed, so no new request is
        // made on this path.
        rootView = quizFragment.getSecondView();
        if (rootView != null) {
            //view has been created before
            ButterKnife.bind(this, rootView);
        } else {
            //view not created before
            rootView = inflater.inflate(R.layout.fragment_aldemex_day, container, false);
            ButterKnife.bind(this, rootView);

            // The dialog is non-cancelable, so only sendAnswer's callbacks close it once a send
            // has started.
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);

            // The token arrives asynchronously. fcmToken stays null until this success listener
            // runs; analytics is set here as well, so a send never waits on the token.
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                @Override
                public void onSuccess(InstanceIdResult instanceIdResult) {
                    onFcmTokenLoaded(instanceIdResult);
                }
            });
            analytics = FirebaseAnalytics.getInstance(context);

            // Every request goes through this client, so it has to exist before loadMatch below is
            // called.
            apiService = new AldemexApp(context);
            // Starts the load chain; the content stays hidden until loadTeams succeeds.
            loadMatch();

            btSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmSubmit(v);
                }
            });

            // The points dialog appears only when the "is_win" argument is exactly the string
            // "true"; its text comes from "total_point_earned".
            Bundle data = getArguments();
            if (data != null) {
                if (data.getString("is_win").equals("true")) {
                    String point = data.getString("total_point_earned");
                    showPointsEarned(point);
                }
            }

            // Pull to refresh reruns the whole load; the refresh indicator is turned off inside
            // loadMatch's callbacks rather than here.
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadMatch();
                }
            });

            // The reload icon sits on the error panel, so a retry is possible only after a failed
            // load.
            ivRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    retryLoad(view);
                }
            });
        }
        // Returns either the reused view or the newly inflated one; both are later handed to the
        // parent in onDestroyView.
        return rootView;
    }

    /**
     * This sets both the token sent with answers and the analytics instance that logAldemexDayEvent
     * needs.
     */
    private void onFcmTokenLoaded(InstanceIdResult instanceIdResult) {
        //get fcmToken for server
        fcmToken = instanceIdResult.getToken();
        //init firebase analytics
        analytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * Shows a warning when nothing is picked; otherwise it asks for confirmation and sends the
     * current picks after a short delay.
     */
    private void confirmSubmit(View view) {

        //check empty question list
        if ((selectedScore == null || selectedScore.isEmpty() || selectedScore.equals(""))
                &&
                scorerId == 0
                &&
                assistId == 0
                &&
                tackleId == 0
                &&
                passId == 0
                &&
                firstCornerId == 0
                &&
                manOfTheMatchId == 0) {
            // This branch runs only when the score and all six player ids are unset; one pick is
            // enough to move on to the confirmation.
            new AlertDialog.Builder(context)
                    .setTitle(R.string.alert)
                    .setMessage(R.string.answer_cannot_empty)
                    .setPositiveButton(android.R.string.yes, (dialogInterface, i) -> {})
                    .setIcon(R.drawable.ic_dialog_game)
                    .show();
        } else {
            //some question has been answered
            final AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle((R.string.are_u_sure))
                    .setPositiveButton(R.string.ok, null)
                    .setNegativeButton(R.string.cancel, null)
                    .create();

            // Button listeners are set in onShow because getButton returns the buttons only after
            // the dialog is shown. Replacing the positive button's listener also stops it from
            // closing the dialog on its own, so the dialog stays open until the delayed send.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(final DialogInterface dialog2) {
                    Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    positiveButton.setOnClickListener(view -> {
                        // The progress dialog goes up at once; the request itself starts after the
                        // 2000 ms delay below.
                        progressDialog.setMessage(context.getResources().getString(R.string.sending_answer));
                        progressDialog.show();
                        //add 2 seconds delay before sending
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                // The fields are read when the Runnable runs, so the send uses the
                                // picks as they stand when the delay ends; the confirmation closes
                                // right after the request is queued.
                                sendAnswer(matchId, selectedScore, scorerId, assistId, tackleId, passId,firstCornerId, manOfTheMatchId);
                                dialog.dismiss();
                            }
                        }, 2000);

                    });

                    Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                    negativeButton.setOnClickListener(view -> {
                        dialog.dismiss();
                    });
                    // Both branches give the two buttons the same primary color: ContextCompat on
                    // Android M and above, Resources.getColor below it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        negativeButton.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                        positiveButton.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                    } else {
                        negativeButton.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                        positiveButton.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    }
                }
            });

            dialog.show();
        }
    }

    /**
     * Clears the error panel and shows the progress bar before reloading, so the screen does not
     * show both at once.
     */
    private void retryLoad(View view) {
        lError.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        loadMatch();
    }

    /**
     * The picks are passed in the order participateAldemexDay expects, followed by the device
     * token, which is read from the field when the call is made.
     */
    private void sendAnswer(int matchId, String score, int scorerId, int assistId, int tackleId, int passId, int firstCorner, int manMatch) {
        apiService.getApi().participateAldemexDay(matchId,
                score, scorerId, assistId, tackleId, passId, firstCorner,manMatch, fcmToken)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Only a 2xx status counts as success; the progress dialog is closed on
                        // every branch below, before any result dialog opens.
                        if (response.isSuccessful()) {
                            progressDialog.dismiss();
                            //answer sent
                            logAldemexDayEvent();
                            //success dialog, reloads the game on confirm
                            new AlertDialog.Builder(context)
                                    .setTitle(R.string.success)
                                    .setMessage(R.string.send_answer_success)
                                    .setPositiveButton(android.R.string.yes, (dialogInterface, i) -> {

                                        // Hiding the content and showing the progress bar before
                                        // loadMatch lets loadTeams reveal the refreshed match, as
                                        // it does on first load.
                                        svContent.setVisibility(View.INVISIBLE);
                                        progressBar.setVisibility(View.VISIBLE);
                                        //reload game
                                        loadMatch();

                                    })
                                    .setIcon(R.drawable.ic_dialog_game)
                                    .show();
                        } else {
                            //request unauthorized
                            if (response.code() == 401) {
                                // A 401 status is shown as "already participated" and then reloads
                                // the game, the same as the success path.
                                progressDialog.dismiss();
                                //alert dialog for reloading the game
                                new AlertDialog.Builder(context)
                                        .setTitle(R.string.failed)
                                        .setMessage(R.string.aldemex_day_already_participated)
                                        .setPositiveButton(android.R.string.yes, (dialogInterface, i) -> {

                                            svContent.setVisibility(View.INVISIBLE);
                                            progressBar.setVisibility(View.VISIBLE);
                                            //reload game
                                            loadMatch();

                                        })
                                        .setIcon(R.drawable.ic_dialog_game)
                                        .show();

                            } else {
                                //request failed
                                progressDialog.dismiss();
                                // Any other error status only reports the failure; the picks stay
                                // in place, so the user can confirm again without choosing again.
                                new AlertDialog.Builder(context)
                                        .setTitle(R.string.failed)
                                        .setMessage(R.string.send_data_failed)
                                        .setPositiveButton(android.R.string.yes, (dialogInterface, i) -> {
                                        })
                                        .setIcon(R.drawable.ic_dialog_game)
                                        .show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        //server is not reachable
                        progressDialog.dismiss();
                        // A network failure is reported with the same message as an error status
                        // and does not reload.
                        new AlertDialog.Builder(context)
                                .setTitle(R.string.failed)
                                .setMessage(R.string.send_data_failed)
                                .setPositiveButton(android.R.string.yes, (dialogInterface, i) -> {
                                })
                                .setIcon(R.drawable.ic_dialog_game)
                                .show();
                    }
                });
    }

    /**
     * Fetches the active match. A null data field means there is no match; a present one fills the
     * header views and then starts the score and player requests.
     */
    @SuppressLint("SimpleDateFormat")
    private void loadMatch() {


        apiService.getApi().getActiveAldemexDay().enqueue(new Callback<UpcomingDayResponse>() {
            @Override
            public void onResponse(Call<UpcomingDayResponse> call, Response<UpcomingDayResponse> response) {
                // The refresh indicator is stopped first, so every response clears a pull to
                // refresh whatever the outcome.
                swipeRefreshLayout.setRefreshing(false);
                if (response.isSuccessful()) {
                    // A successful response with null data is how the server reports that no match
                    // is active; that is handled in the else branch.
                    if (response.body().getData() != null) {

                        //set game
                        //hide no upcoming match
                        lNoAldemexDay.setVisibility(View.GONE);

                        //set match id
                        matchId = response.body().getData().getId();

                        //set team names
                        tvTeam1Name.setText(response.body().getData().getTeam1().getName());
                        tvTeam2Name.setText(response.body().getData().getTeam2().getName());

                        //set team logos
                        try {
                            // The logo loads are wrapped in a try, so any exception while reading
                            // a team's logo is printed and the rest of the match still shows.
                            Glide.with(context)
                                    .load(response.body().getData().getTeam1().getLogo().getMedium())
                                    .into(ivTeam1Logo);
                            Glide.with(context)
                                    .load(response.body().getData().getTeam2().getLogo().getMedium())
                                    .into(ivTeam2Logo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        //set match information
                        String oldDateString = response.body().getData().getMatchDate();

                        // Reads the date in yyyy-MM-dd form and shows it as day without a leading
                        // zero, short month name and four-digit year; on a ParseException the date
                        // text is left as it was.
                        SimpleDateFormat oldDate = new SimpleDateFormat("yyyy-MM-dd");
                        Date d = null;
                        try {
                            d = oldDate.parse(oldDateString);
                            SimpleDateFormat newDate = new SimpleDateFormat("d MMM yyyy");
                            tvMatchDate.setText(newDate.format(d));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // After the header is filled, the two requests below run independently;
                        // the content appears when loadTeams succeeds, whether or not the score
                        // list has arrived.
                        tvStadium.setText(response.body().getData().getStadium().getName());

                        //set score spinner
                        loadScoreSpinner();
                        //set player spinners
                        loadTeams();
                    } else {
                        //show no upcoming match
                        progressBar.setVisibility(View.GONE);
                        // No active match: the progress bar and content are hidden and the panel
                        // with the recent answer link is shown.
                        svContent.setVisibility(View.GONE);
                        lNoAldemexDay.setVisibility(View.VISIBLE);
                        // The link opens LastKnownAldemexDayActivity with the stored context; the
                        // listener is set again on every load that finds no match.
                        tvRecentAnswer.setOnClickListener(view -> {
                            Intent gotoLastKnownGame = new Intent(context, LastKnownAldemexDayActivity.class);
                            context.startActivity(gotoLastKnownGame);
                        });

                    }
                } else {
                    //request failed
                    if (response.code() == 500) {
                        // A 500 status and any other error status are handled the same way: the
                        // progress bar goes away and the error panel with the reload icon appears.
                        progressBar.setVisibility(View.GONE);
                        lError.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setRefreshing(false);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        lError.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setRefreshing(false);
                    }

                }
            }

            @Override
            public void onFailure(Call<UpcomingDayResponse> call, Throwable t) {
                //server is not reachable
                progressBar.setVisibility(View.GONE);
                // A network failure shows the same error panel as an error status.
                lError.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setRefreshing(false);
            }
        });

    }

    /**
     * Loads one player list and feeds it to all six player spinners; this is the step that reveals
     * the content.
     */
    private void loadTeams() {

        apiService.getApi().getAldemexPlayers().enqueue(new Callback<PlayersResponse>() {
            @Override
            public void onResponse(Call<PlayersResponse> call, Response<PlayersResponse> response) {
                if (response.isSuccessful()) {
                    // A null or empty list leaves the screen as it is, so the content stays
                    // hidden.
                    if (response.body().getPlayers() != null &&
                            response.body().getPlayers().size() != 0) {

                        //set info
                        svContent.setVisibility(View.VISIBLE);
                        // The content is shown before the spinners are filled; all six setups run
                        // in the same callback, so they finish before the next frame.
                        progressBar.setVisibility(View.GONE);
                        //set scorer spinner
                        setupScorerSpinner(response.body().getPlayers());
                        //set assist spinner
                        setupAssistSpinner(response.body().getPlayers());
                        //set Tackle spinner
                        setupTackleSpinner(response.body().getPlayers());
                        //set Pass spinner
                        setupPassSpinner(response.body().getPlayers());
                        //set first corner
                        setupFirstCornerSpinner(response.body().getPlayers());
                        //man of the match
                        setupManOfTheMatchSpinner(response.body().getPlayers());
                    }
                } else {
                    //request failed
                    if (response.code() == 500) {
                        // Error statuses show the error panel here too; reaching it needs a
                        // successful match response first, so the match header may already be
                        // filled.
                        progressBar.setVisibility(View.GONE);
                        lError.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setRefreshing(false);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        lError.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setRefreshing(false);
                    }

                }
            }

            @Override
            public void onFailure(Call<PlayersResponse> call, Throwable t) {
                //server is not reachable
                progressBar.setVisibility(View.GONE);
                lError.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Builds the man-of-the-match spinner. The other five player spinners below use the same
     * pattern, each writing to its own field.
     */
    private void setupManOfTheMatchSpinner(List<Player> players) {
        List<String> names = new ArrayList<>();
        List<Integer> ids = new ArrayList<>();
        // The placeholder takes position 0, so names is one entry longer than ids, and each
        // player's name sits one position after its id.
        names.add("Select one");
        for (Player player : players) {
            names.add(player.getCostumeName());
            ids.add(player.getId());
        }
        // A new adapter replaces the old one on every reload; the listener below captures this
        // call's ids list.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spManOfTheMatch.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The listener is attached after the reset to the placeholder, and position 0 is skipped
        // by the listener anyway, so the reset never writes an id.
        spManOfTheMatch.setSelection(0);
        spManOfTheMatch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // ArrayAdapter reports an item's position as its id, so this test skips the
                // placeholder. With players of ids 7 and 12, choosing position 2 gives ids.get(1)
                // = 12. Picking the placeholder again skips the write, so the field keeps the last
                // id.
                if (spManOfTheMatch.getSelectedItemId() != 0) {
                    //get man of the match id
                    manOfTheMatchId = ids.get(position - 1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * First-corner spinner with the same layout as above; a pick writes the player's id to
     * firstCornerId.
     */
    private void setupFirstCornerSpinner(List<Player> players) {
        List<String> names = new ArrayList<>();
        List<Integer> ids = new ArrayList<>();
        names.add("Select one");
        for (Player player : players) {
            names.add(player.getCostumeName());
            ids.add(player.getId());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spFirstCorner.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        spFirstCorner.setSelection(0);
        spFirstCorner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (spFirstCorner.getSelectedItemId() != 0) {
                    //get first corner id
                    firstCornerId = ids.get(position - 1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Pass spinner with the same layout; a pick writes the player's id to passId.
     */
    private void setupPassSpinner(List<Player> players) {
        List<String> names = new ArrayList<>();
        List<Integer> ids = new ArrayList<>();
        names.add("Select one");
        for (Player player : players) {
            names.add(player.getCostumeName());
            ids.add(player.getId());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spPass.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        spPass.setSelection(0);
        spPass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (spPass.getSelectedItemId() != 0) {
                    //get pass id
                    passId = ids.get(position - 1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Tackle spinner with the same layout, bound to spTeckle; a pick writes the player's id to
     * tackleId.
     */
    private void setupTackleSpinner(List<Player> players) {
        List<String> names = new ArrayList<>();
        List<Integer> ids = new ArrayList<>();
        names.add("Select one");
        for (Player player : players) {
            names.add(player.getCostumeName());
            ids.add(player.getId());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spTeckle.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        spTeckle.setSelection(0);
        spTeckle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (spTeckle.getSelectedItemId() != 0) {
                    //get tackle id
                    tackleId = ids.get(position - 1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Assist spinner with the same layout; a pick writes the player's id to assistId.
     */
    private void setupAssistSpinner(List<Player> players) {
        List<String> names = new ArrayList<>();
        List<Integer> ids = new ArrayList<>();
        names.add("Select one");
        for (Player player : players) {
            names.add(player.getCostumeName());
            ids.add(player.getId());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spAssist.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        spAssist.setSelection(0);
        spAssist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (spAssist.getSelectedItemId() != 0) {
                    //get assist id
                    assistId = ids.get(position - 1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Scorer spinner with the same layout; a pick writes the player's id to scorerId.
     */
    private void setupScorerSpinner(List<Player> players) {
        List<String> names = new ArrayList<>();
        List<Integer> ids = new ArrayList<>();
        names.add("Select one");
        for (Player player : players) {
            names.add(player.getCostumeName());
            ids.add(player.getId());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spScorer.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        spScorer.setSelection(0);
        spScorer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (spScorer.getSelectedItemId() != 0) {
                    //get scorer id
                    scorerId = ids.get(position - 1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Loads the score choices from the server. Unlike the player spinners, a pick stores the
     * entry's text itself, which sendAnswer then passes as the score.
     */
    private void loadScoreSpinner() {
        List<String> names = new ArrayList<>();
        apiService.getApi().getScoreList().enqueue(new Callback<StringListResponse>() {
            @Override
            public void onResponse(Call<StringListResponse> call, Response<StringListResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getItems() != null &&
                            response.body().getItems().size() != 0) {


                        // The placeholder goes first, so server entries start at position 1, and
                        // position 0 means "no score picked".
                        names.add("Select one");
                        names.addAll(response.body().getItems());


                        ArrayAdapter<String> adapter = new ArrayAdapter<>(context,
                                android.R.layout.simple_spinner_dropdown_item, names);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spScore.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        spScore.setSelection(0);
                        spScore.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // The same position test as the player spinners; the displayed
                                // string itself becomes selectedScore.
                                if (spScore.getSelectedItemId() != 0) {
                                    //get selectedScore
                                    selectedScore = spScore.getSelectedItem().toString();
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    }
                }
            }

            // A failed score request is silent: the spinner keeps any earlier adapter and no error
            // panel appears.
            @Override
            public void onFailure(Call<StringListResponse> call, Throwable t) {

            }
        });


    }

    /**
     * The view and context are stored on the parent before super runs, so the next onCreateView
     * under the same parent rebinds them instead of inflating.
     */
    @Override
    public void onDestroyView() {
        quizFragment.setSecondView(rootView);
        quizFragment.setAppContext(context);
        super.onDestroyView();
    }

    /**
     * analytics is set in onCreateView and again in the token callback.
     */
    private void logAldemexDayEvent() {
        // Logs one "aldemex_day" event with a single parameter of the same name; sendAnswer calls
        // this only after a successful send.
        Bundle params = new Bundle();
        params.putString("aldemex_day", "aldemex_day");
        analytics.logEvent("aldemex_day", params);
    }
    /**
     * Shows the earned points by joining the argument to the message text; a null argument is
     * printed as "null" by string concatenation.
     */
    private void showPointsEarned(String total) {
        //alert dialog for points earned
        new AlertDialog.Builder(context)
                .setTitle("Selamat!")
                .setMessage("Tambahan poin Anda " + total)
                .setPositiveButton(android.R.string.yes, (dialogInterface, i) -> {

                    // Closing the dialog is the only action; no reload follows.
                    dialogInterface.dismiss();

                })
                .setIcon(R.drawable.ic_dialog_game)
                .show();
    }
}
