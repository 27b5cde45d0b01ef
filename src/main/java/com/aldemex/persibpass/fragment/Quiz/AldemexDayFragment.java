/*
 * Shows a prediction quiz for one match inside a parent QuizFragment and sends the user's picks to
 * the server. onCreateView either reuses a view the parent kept or inflates a new one, wires its
 * listeners and calls loadMatch. loadMatch fills the match header, then calls loadScoreSpinner and
 * loadMatchStats, whose spinner listeners write the chosen score and player ids into shared
 * fields. The submit button checks those fields, asks for confirmation and, two seconds later,
 * calls submitAnswer, which reloads the match after a success or a 401. onDestroyView hands the
 * view and context back to the parent, so a later onCreateView can skip inflation and network
 * loading.
 */
package com.aldemex.persibpass.fragment.Quiz;

import okhttp3.ResponseBody;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.aldemex.persibpass.R;
import com.aldemex.persibpass.activity.LastKnownAldemexDayActivity;
import com.aldemex.persibpass.services.api.AldemexApp;
import com.aldemex.persibpass.games.quiz.views.QuizFragment;
import com.aldemex.persibpass.games.aldemex_day.model.UpcomingDayResponse;
import com.aldemex.persibpass.club.team.model.Player;
import com.aldemex.persibpass.club.team.model.PlayersResponse;
import com.aldemex.persibpass.club.team.model.response.StringListResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AldemexDayFragment extends Fragment {
    /**
     * The ButterKnife fields below point at nothing until ButterKnife.bind runs in onCreateView,
     * and each bind targets whichever rootView that method picked, fresh or reused.
     */
    @BindView(R.id.btSubmit)
    TextView btSubmit;

    @BindView(R.id.spScore)
    Spinner spScore;
    @BindView(R.id.spScorer)
    Spinner spScorer;
    @BindView(R.id.spAssist)
    Spinner spAssist;
    @BindView(R.id.spFirstCorner)
    Spinner spFirstCorner;
    @BindView(R.id.spManOfTheMatch)
    Spinner spManOfTheMatch;
    @BindView(R.id.spTeckle)
    Spinner spTeckle;
    @BindView(R.id.spPass)
    Spinner spPass;
    @BindView(R.id.tvTeam1Name)
    TextView tvTeam1Name;
    @BindView(R.id.tvTeam2Name)
    TextView tvTeam2Name;
    @BindView(R.id.ivTeam1Logo)
    ImageView ivTeam1Logo;
    @BindView(R.id.ivTeam2Logo)
    ImageView ivTeam2Logo;
    @BindView(R.id.tvMatchDate)
    TextView tvMatchDate;
    @BindView(R.id.tvStadium)
    TextView tvStadium;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.svContent)
    ScrollView svContent;
    @BindView(R.id.ivHeader)
    ImageView ivHeader;
    @BindView(R.id.lError)
    LinearLayout lError;
    @BindView(R.id.tvError)
    TextView tvError;
    @BindView(R.id.ivRefresh)
    ImageView ivRefresh;
    @BindView(R.id.lNoAldemexDay)
    LinearLayout lNoAldemexDay;
    @BindView(R.id.tvRecentAnswer)
    TextView tvRecentAnswer;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    private Context context;
    /**
     * matchId is set only by a successful loadMatch. The six player ids start at 0, and the submit
     * check treats 0 as "not picked", so an unpicked category is sent as 0.
     */
    private int matchId, scorerId = 0, assistId = 0, teckleId = 0, passId = 0, firstCornerId = 0, manOfTheMatchId = 0;
    private ProgressDialog progressDialog;
    /**
     * selectedScore stays null until a score other than the "Select one" placeholder is chosen.
     * token is written only by the asynchronous Firebase instance-id callback and stays null until
     * that callback runs.
     */
    private String selectedScore, token;

    /**
     * Created only when the view is first inflated; every load and submit goes through its
     * getApi().
     */
    private AldemexApp apiHelper;
    /**
     * The view returned to the system; onDestroyView stores it on the parent so it survives page
     * switches.
     */
    private View rootView;
    private Bundle arguments;
    /**
     * The hosting fragment, which stores the view and context between creations.
     */
    private QuizFragment quizFragment;
    /**
     * Assigned on the first inflate next to the token request, so logAldemexDayEvent does not
     * depend on the token having arrived.
     */
    private FirebaseAnalytics firebaseAnalytics;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Precondition: this fragment must be a child of QuizFragment. Any other parent fails this
        // cast, and no parent gives null, which fails on the next line.
        quizFragment = (QuizFragment) getParentFragment();
        // The parent returns the context that onDestroyView saved earlier; on the very first
        // creation nothing has been saved yet, so the fragment's own context is used.
        context = quizFragment.getFragmentContext();
        if (context == null) {
            context = getContext();
        }
        // the parent fragment keeps the view between page switches
        rootView = quizFragment.getSecondView();

        // On reuse only the bindings are renewed. No listener is attached, no load runs, and
        // progressDialog, apiHelper and token are not assigned in this branch, so the view keeps
        // the state and listeners it got when first inflated.
        if (rootView != null) {
            ButterKnife.bind(this, rootView);
        } else {
            rootView = inflater.inflate(R.layout.fragment_aldemex_day, container, false);
            ButterKnife.bind(this, rootView);

            // The dialog cannot be cancelled by back or outside taps, so it stays up while an
            // answer is in flight; only the submitAnswer callbacks dismiss it.
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);

            // The token is fetched asynchronously; if submit runs before this listener fires, the
            // request goes out with a null token.
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                @Override
                public void onSuccess(InstanceIdResult instanceIdResult) {
                    token = instanceIdResult.getToken();
                }
            });
            firebaseAnalytics = FirebaseAnalytics.getInstance(context);

            apiHelper = new AldemexApp(context);

            // Loading starts before the listeners below are attached; Retrofit delivers its
            // callbacks on the main thread, so they cannot run before this method returns.
            loadMatch();

            btSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // At least one of the seven answers must be set. For example, with only
                    // assistId = 12 the confirmation opens; with every id 0 and selectedScore null
                    // the "answer cannot be empty" alert shows instead.
                    if ((selectedScore != null && !selectedScore.isEmpty() && !selectedScore.equals("")) ||
                            scorerId != 0 || assistId != 0 || teckleId != 0 || passId != 0 || firstCornerId != 0 || manOfTheMatchId != 0) {
                        // Both buttons get null listeners here; the real behaviour is attached in
                        // the show listener below.
                        final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(R.string.are_u_sure)
                                .setPositiveButton(R.string.ok, null)
                                .setNegativeButton(R.string.cancel, null)
                                .create();
                        // getButton returns the buttons only once the dialog is shown, so they are
                        // configured in onShow. Replacing a button's View click listener also
                        // drops the dialog's automatic dismiss, so it closes only through the
                        // explicit dismiss calls.
                        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface dialogInterface) {

                                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The progress dialog appears at once, but the request
                                        // starts 2000 ms later on the main-thread Handler. The
                                        // Runnable reads the answer fields when it runs, not when
                                        // OK is tapped; the modal, non-cancellable progress dialog
                                        // keeps the spinners out of reach meanwhile.
                                        progressDialog.setMessage(context.getResources().getString(R.string.sending_answer));
                                        progressDialog.show();

                                        new Handler().postDelayed(
                                                new Runnable() {
                                                    public void run() {
                                                        submitAnswer(matchId, selectedScore, scorerId, assistId, teckleId, passId, firstCornerId, manOfTheMatchId);

                                                        // The confirmation stays behind the progress dialog
                                                        // until the request is queued, then closes.
                                                        dialog.dismiss();
                                                    }
                                                },
                                                2000);

                                    }
                                });

                                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });

                                // Both branches set both buttons to colorPrimary; the check only
                                // picks which color lookup is used.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                                } else {
                                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.colorPrimary));
                                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.colorPrimary));
                                }
                            }
                        });

                        dialog.show();
                    } else {
                        // Shown when nothing was chosen. Its OK handler is empty, so the dialog
                        // just closes and no request is made.
                        new AlertDialog.Builder(context).setTitle(R.string.alert)
                                .setMessage(R.string.answer_cannot_empty).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).setIcon(R.drawable.ic_dialog_quiz_legacy).show();
                    }
                }
            });

            // Runs only on first inflation. If arguments exist they must contain "is_win"; a
            // missing key makes getString return null and the equals call throw. Only the exact
            // string "true" shows the points dialog, using "total_point_earned" as the points
            // text.
            arguments = getArguments();
            if (arguments != null) {
                if (arguments.getString("is_win").equals("true")) {
                    showPointsDialog(arguments.getString("title"), arguments.getString("total_point_earned"));
                }
            }

            // Pull-to-refresh repeats the whole load chain; loadMatch's callbacks turn the refresh
            // indicator off on every outcome.
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadMatch();
                }
            });

            // The error panel is hidden and the progress bar shown before reloading, so a new
            // failure shows the panel again through the load callbacks.
            ivRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lError.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);

                    loadMatch();
                }
            });
        }

        return rootView;
    }

    /**
     * Sends the match id, all seven answers and the token in one request; unpicked ids go as 0 and
     * an unpicked score as null. Success logs an analytics event and reloads after OK. A 401 means
     * the server already has an answer and also reloads. Any other status or a transport failure
     * shows a generic failure and keeps the form as it is, so the user can retry. Every branch
     * dismisses the progress dialog first.
     */
    private void submitAnswer(int matchId, String score, int scorer, int assist, int tackle, int pass, int firstCorner, int manOfTheMatch) {
        apiHelper.getApi().participateAldemexDay(matchId, score, scorer, assist, tackle, pass, firstCorner,
                manOfTheMatch, token).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    progressDialog.dismiss();

                    // firebaseAnalytics was set in onCreateView.
                    logAldemexDayEvent();
                    new AlertDialog.Builder(context).setTitle(R.string.success)
                            .setMessage(R.string.send_answer_success)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The form is hidden and the progress bar shown, so the reload
                                    // looks like a first load; loadMatchStats makes the form
                                    // visible again once the player list arrives.
                                    svContent.setVisibility(View.INVISIBLE);
                                    progressBar.setVisibility(View.VISIBLE);

                                    loadMatch();
                                }
                            }).setIcon(R.drawable.ic_dialog_quiz_legacy).show();
                } else if (response.code() == 401) {
                    progressDialog.dismiss();

                    new AlertDialog.Builder(context).setTitle(R.string.failed)
                            .setMessage(R.string.aldemex_day_already_participated)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Same reload as after a success, so the screen reflects the
                                    // server's current state.
                                    svContent.setVisibility(View.INVISIBLE);
                                    progressBar.setVisibility(View.VISIBLE);

                                    loadMatch();
                                }
                            }).setIcon(R.drawable.ic_dialog_quiz_legacy).show();
                } else {
                    progressDialog.dismiss();

                    new AlertDialog.Builder(context).setTitle(R.string.failed)
                            .setMessage(R.string.send_data_failed)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                // Empty handler: the dialog closes, and nothing is reset or
                                // reloaded.
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).setIcon(R.drawable.ic_dialog_quiz_legacy).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();

                // Transport failure is handled like a non-401 error status: message only, form
                // unchanged.
                new AlertDialog.Builder(context).setTitle(R.string.failed)
                        .setMessage(R.string.send_data_failed)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).setIcon(R.drawable.ic_dialog_quiz_legacy).show();
            }
        });
    }

    /**
     * Fetches the current match. On success with data it fills the header and starts the score and
     * player loads; with null data it shows the no-match panel. Any error status or failure hides
     * the progress bar and shows the error panel. The refresh indicator is turned off on every
     * path.
     */
    private void loadMatch() {
        apiHelper.getApi().getActiveAldemexDay().enqueue(new Callback<UpcomingDayResponse>() {
            @Override
            public void onResponse(Call<UpcomingDayResponse> call, Response<UpcomingDayResponse> response) {
                // Turned off before any branch, so every response ends a pull-to-refresh.
                swipeRefreshLayout.setRefreshing(false);

                if (response.isSuccessful()) {
                    // A successful response with null data means no current match, which selects
                    // the else branch below.
                    if (response.body().getData() != null) {
                        lNoAldemexDay.setVisibility(View.GONE);

                        // Stored for submitAnswer; it is updated on every reload.
                        matchId = response.body().getData().getId();
                        tvTeam1Name.setText(response.body().getData().getTeam1().getName());
                        tvTeam2Name.setText(response.body().getData().getTeam2().getName());
                        // Glide sits in a try block, so a team without a logo object (a null
                        // getLogo) only skips the images, and the date and stadium below are still
                        // set.
                        try {
                            Glide.with(context).load(response.body().getData().getTeam1().getLogo().getThumb())
                                    .into(ivTeam1Logo);
                            Glide.with(context).load(response.body().getData().getTeam2().getLogo().getThumb())
                                    .into(ivTeam2Logo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Reformats the server date with the default locale. A "yyyy-MM-dd" value
                        // whose day is "05" and month "03" shows as "5", then the short month
                        // name, then the year. A date that fails to parse leaves tvMatchDate with
                        // its previous text.
                        String inputPattern = "yyyy-MM-dd";
                        String outputPattern = "d MMM yyyy";
                        SimpleDateFormat sdfInput = new SimpleDateFormat(inputPattern);
                        SimpleDateFormat sdfOutput = new SimpleDateFormat(outputPattern);
                        try {
                            Date date = sdfInput.parse(response.body().getData().getMatchDate());
                            tvMatchDate.setText(sdfOutput.format(date));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        tvStadium.setText(response.body().getData().getStadium().getName());

                        // Both requests run at the same time. The form and progress bar are
                        // switched only by the player request, so the score spinner may fill
                        // before or after the form appears.
                        loadScoreSpinner();
                        loadMatchStats();
                    } else {
                        // With no match, both the form and the loader are hidden so only the
                        // no-match panel remains.
                        progressBar.setVisibility(View.GONE);
                        svContent.setVisibility(View.GONE);

                        lNoAldemexDay.setVisibility(View.VISIBLE);
                        // The listener is attached again on each load that finds no match; it
                        // replaces the previous one.
                        tvRecentAnswer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(context, LastKnownAldemexDayActivity.class);
                                context.startActivity(intent);
                            }
                        });
                    }
                } else if (response.code() == 500) {
                    // The 500 branch and the general error branch do the same thing: hide the
                    // loader and show the error panel with its retry icon.
                    progressBar.setVisibility(View.GONE);
                    lError.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    progressBar.setVisibility(View.GONE);
                    lError.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<UpcomingDayResponse> call, Throwable t) {
                // Network failure shows the same error panel as an error status.
                progressBar.setVisibility(View.GONE);
                lError.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * One player list feeds all six player spinners. Each populate method builds its own label and
     * id lists, so the spinners never share state. Success reveals the form and hides the loader;
     * errors show the error panel just as loadMatch does.
     */
    private void loadMatchStats() {
        apiHelper.getApi().getAldemexPlayers().enqueue(new Callback<PlayersResponse>() {
            @Override
            public void onResponse(Call<PlayersResponse> call, Response<PlayersResponse> response) {
                if (response.isSuccessful()) {
                    // The form is shown and the spinners filled only inside this check; otherwise
                    // the loader stays visible.
                    if (response.body().getPlayers() != null && response.body().getPlayers().size() != 0) {
                        svContent.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);

                        // Each call resets its spinner to the placeholder, and the listener it
                        // attaches replaces the previous one.
                        populateScorerSpinner(response.body().getPlayers());
                        populateAssistSpinner(response.body().getPlayers());
                        populateTeckleSpinner(response.body().getPlayers());
                        populatePassSpinner(response.body().getPlayers());
                        populateFirstCornerSpinner(response.body().getPlayers());
                        populateManOfTheMatchSpinner(response.body().getPlayers());
                    }
                } else if (response.code() == 500) {
                    progressBar.setVisibility(View.GONE);
                    lError.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    progressBar.setVisibility(View.GONE);
                    lError.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call<PlayersResponse> call, Throwable t) {
                // Network failure on the player list leaves the form hidden and offers the retry
                // panel.
                progressBar.setVisibility(View.GONE);
                lError.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Label position p corresponds to ids.get(p - 1), because index 0 holds the "Select one"
     * placeholder. For players A (id 7) and B (id 9), labels are ["Select one", "A", "B"] and ids
     * are [7, 9]; choosing B at position 2 sets manOfTheMatchId to 9.
     */
    private void populateManOfTheMatchSpinner(final List<Player> playerList) {
        List<String> lables = new ArrayList<>();
        final List<Integer> ids = new ArrayList<>();
        lables.add("Select one");
        for (Player player : playerList) {
            lables.add(player.getName());
            ids.add(player.getId());
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(context,
                android.R.layout.simple_spinner_dropdown_item, lables);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spManOfTheMatch.setAdapter(dataAdapter);
        dataAdapter.notifyDataSetChanged();
        // setSelection(0) makes the spinner report position 0, which the listener's check ignores.
        spManOfTheMatch.setSelection(0);

        spManOfTheMatch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // ArrayAdapter uses the position as the item id, so this check is what skips the
                // placeholder row.
                if (spManOfTheMatch.getSelectedItemId() != 0) {
                    manOfTheMatchId = ids.get(position - 1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Same label/id mapping as populateManOfTheMatchSpinner; the chosen player's id goes to
     * firstCornerId.
     */
    private void populateFirstCornerSpinner(final List<Player> playerList) {
        List<String> lables = new ArrayList<>();
        final List<Integer> ids = new ArrayList<>();

        lables.add("Select one");
        for (Player player : playerList) {
            lables.add(player.getName());
            ids.add(player.getId());
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(context,
                android.R.layout.simple_spinner_dropdown_item, lables);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spFirstCorner.setAdapter(dataAdapter);
        dataAdapter.notifyDataSetChanged();
        spFirstCorner.setSelection(0);


        spFirstCorner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder; any other position p reads ids.get(p - 1).
                if (spFirstCorner.getSelectedItemId() != 0) {
                    firstCornerId = ids.get(position - 1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Same mapping as the other player spinners; the chosen player's id goes to passId.
     */
    private void populatePassSpinner(final List<Player> playerList) {
        List<String> lables = new ArrayList<>();
        final List<Integer> ids = new ArrayList<>();

        lables.add("Select one");
        for (Player player : playerList) {
            lables.add(player.getName());
            ids.add(player.getId());
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(context,
                android.R.layout.simple_spinner_dropdown_item, lables);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spPass.setAdapter(dataAdapter);
        dataAdapter.notifyDataSetChanged();
        spPass.setSelection(0);


        spPass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Item id equals the position here, so 0 is the placeholder row.
                if (spPass.getSelectedItemId() != 0) {
                    passId = ids.get(position - 1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Same mapping as the other player spinners; the chosen player's id goes to teckleId, which is
     * sent as the tackle answer.
     */
    private void populateTeckleSpinner(final List<Player> playerList) {
        List<String> lables = new ArrayList<>();
        final List<Integer> ids = new ArrayList<>();

        lables.add("Select one");
        for (Player player : playerList) {
            lables.add(player.getName());
            ids.add(player.getId());
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(context,
                android.R.layout.simple_spinner_dropdown_item, lables);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spTeckle.setAdapter(dataAdapter);
        dataAdapter.notifyDataSetChanged();
        spTeckle.setSelection(0);


        spTeckle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Skips the placeholder; position p maps to ids.get(p - 1).
                if (spTeckle.getSelectedItemId() != 0) {
                    teckleId = ids.get(position - 1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Same mapping as the other player spinners; the chosen player's id goes to assistId.
     */
    private void populateAssistSpinner(final List<Player> playerList) {
        List<String> lables = new ArrayList<>();
        final List<Integer> ids = new ArrayList<>();

        lables.add("Select one");
        for (Player player : playerList) {
            lables.add(player.getName());
            ids.add(player.getId());
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(context,
                android.R.layout.simple_spinner_dropdown_item, lables);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spAssist.setAdapter(dataAdapter);
        dataAdapter.notifyDataSetChanged();
        spAssist.setSelection(0);


        spAssist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Skips the placeholder; position p maps to ids.get(p - 1).
                if (spAssist.getSelectedItemId() != 0) {
                    assistId = ids.get(position - 1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Same mapping as the other player spinners; the chosen player's id goes to scorerId.
     */
    private void populateScorerSpinner(final List<Player> playerList) {
        List<String> lables = new ArrayList<>();
        final List<Integer> ids = new ArrayList<>();

        lables.add("Select one");
        for (Player player : playerList) {
            lables.add(player.getName());
            ids.add(player.getId());
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(context,
                android.R.layout.simple_spinner_dropdown_item, lables);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spScorer.setAdapter(dataAdapter);
        dataAdapter.notifyDataSetChanged();
        spScorer.setSelection(0);


        spScorer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Skips the placeholder; position p maps to ids.get(p - 1).
                if (spScorer.getSelectedItemId() != 0) {
                    scorerId = ids.get(position - 1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Unlike the player spinners, the score is stored as the chosen label text itself, not as an
     * id. A new list is created on every call, so reloads do not pile up entries. A failed request
     * leaves the score spinner as it was and shows no error.
     */
    private void loadScoreSpinner() {
        final List<String> scores = new ArrayList<>();
        apiHelper.getApi().getScoreList().enqueue(new Callback<StringListResponse>() {
            @Override
            public void onResponse(Call<StringListResponse> call, Response<StringListResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getItems() != null && response.body().getItems().size() != 0) {
                        // The placeholder takes index 0, so the server's scores start at position
                        // 1.
                        scores.add("Select one");
                        scores.addAll(response.body().getItems());

                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(context,
                                android.R.layout.simple_spinner_dropdown_item, scores);
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spScore.setAdapter(dataAdapter);
                        dataAdapter.notifyDataSetChanged();
                        spScore.setSelection(0);

                        spScore.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // The placeholder's item id is 0, so only a real score string is
                                // written to selectedScore.
                                if (spScore.getSelectedItemId() != 0) {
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

            // Empty on purpose in effect: the rest of the screen is driven by loadMatch and
            // loadMatchStats, so a missing score list shows no error.
            @Override
            public void onFailure(Call<StringListResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Stores the view and context on the parent before the super call. The next onCreateView
     * reuses both and skips inflation and all loading.
     */
    @Override
    public void onDestroyView() {
        quizFragment.setSecondView(rootView);
        quizFragment.setFragmentContext(context);
        super.onDestroyView();
    }

    /**
     * Logs a single "aldemex_day" event with one string parameter; it is called only after a
     * successful submit.
     */
    private void logAldemexDayEvent() {
        Bundle bundle = new Bundle();
        bundle.putString("aldemex_day", "aldemex_day");
        firebaseAnalytics.logEvent("aldemex_day", bundle);
    }

    /**
     * Public so a caller can show it. The title is a fixed string, and the message is fixed text
     * followed by point; for example, point "50" makes the message end in "50". OK just closes the
     * dialog.
     */
    public void showPointsDialog(String title, String point) {
        new AlertDialog.Builder(context).setTitle("Selamat!")
                .setMessage("Tambahan poin Anda " + point)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setIcon(R.drawable.ic_dialog_quiz_legacy).show();
    }
}
