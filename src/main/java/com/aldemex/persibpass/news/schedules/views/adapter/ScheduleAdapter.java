/*
 * Renders a list of Match objects as schedule cards in a RecyclerView and routes taps on them to
 * other screens. onBindViewHolder fills each card through bindCard. bindCard formats the
 * date, loads both team logos, highlights the team whose id is 1, and attaches click listeners
 * depending on whether the match date has already passed. Past matches open LiveActivity for "Full
 * Time" results, or else switch the hosting HomeActivity to a schedule fragment. Upcoming matches
 * offer a ticket button, which checks the stored login flag and then fetches the profile
 * asynchronously to check the KTP data before opening WebActivity.
 */
package com.aldemex.persibpass.news.schedules.views.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.aldemex.persibpass.R;
import com.aldemex.persibpass.account.model.ProfileResponse;
import com.aldemex.persibpass.account.views.EditProfileActivity;
import com.aldemex.persibpass.auth.views.ui.LoginActivity;
import com.aldemex.persibpass.club.team.matches.Match;
import com.aldemex.persibpass.main.views.ui.HomeActivity;
import com.aldemex.persibpass.main.views.ui.HomeFragment;
import com.aldemex.persibpass.news.schedules.views.ui.LiveActivity;
import com.aldemex.persibpass.services.api.AldemexApp;
import com.aldemex.persibpass.web.WebActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ScheduleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * May be null, which getItemCount reports as zero; every other method indexes into it without
     * a null check.
     */
    private List<Match> items;
    /**
     * Used for the profile request, dialogs and intents in the ticket flow, and cast to
     * HomeActivity in openHomeSchedule, so the adapter must be created with a HomeActivity
     * context.
     */
    private Context context;

    public ScheduleAdapter(Context context, List<Match> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Caches one card's views plus session state that bindCard writes and the ticket click reads
     * later.
     */
    static class ScheduleViewHolder extends RecyclerView.ViewHolder {
        private TextView dateText;
        private TextView timeText;
        private RelativeLayout matchLayout;
        private ImageView homeLogo;
        private ImageView awayLogo;
        private TextView homeName;
        private TextView awayName;
        private TextView stadiumText;
        private TextView leagueText;
        private TextView buyTicketButton;
        /**
         * Opened per holder from the "session_prefs" file in private mode; only the "is_logged_in"
         * key is read.
         */
        private SharedPreferences prefs;
        private String prefsName = "session_prefs";
        /**
         * Only ever assigned false, and never read.
         */
        private Boolean ktpVerified = false;
        private Boolean loggedIn = false;

        ScheduleViewHolder(View itemView) {
            super(itemView);

            prefs = itemView.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);

            dateText = itemView.findViewById(R.id.tv_date_upcoming);
            timeText = itemView.findViewById(R.id.tv_time_upcoming);
            matchLayout = itemView.findViewById(R.id.layoutUpcomingMatch);
            homeLogo = itemView.findViewById(R.id.imgTeamHomeUpcoming);
            awayLogo = itemView.findViewById(R.id.imgTeamAwayUpcoming);
            homeName = itemView.findViewById(R.id.tv_home_firstname_upcoming);
            awayName = itemView.findViewById(R.id.tv_away_firstname_upcoming);
            stadiumText = itemView.findViewById(R.id.tv_stadium_upcoming);
            leagueText = itemView.findViewById(R.id.tv_liga_up_coming);
            buyTicketButton = itemView.findViewById(R.id.tv_beli_tiket);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_jadwal, parent, false);
        return new ScheduleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
       // The cast holds because onCreateViewHolder only ever returns ScheduleViewHolder.
       final ScheduleViewHolder scheduleHolder = (ScheduleViewHolder) holder;

        // Every bind fills the card; the match's live flag is left as the server gave it.
        bindCard(scheduleHolder, i);
    }

    @SuppressLint({"SimpleDateFormat", "SetTextI18n"})
    private void bindCard(final ScheduleViewHolder scheduleHolder, final int i) {
        final Context mContext = scheduleHolder.itemView.getContext();
        final String mDate = items.get(i).getMatchDate();
        String matchTime = items.get(i).getMatchStartTime();
        String stringDate = "";
        String stringMonth = "";

        // The login flag is read at bind time and stored on the holder; onBuyTicketClick reads it
        // again when the button is tapped.
        scheduleHolder.loggedIn = scheduleHolder.prefs.getBoolean("is_logged_in", false);

        try {
            Date today = new SimpleDateFormat("yyyy-MM-dd").parse(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            Date matchDate = new SimpleDateFormat("yyyy-MM-dd").parse(items.get(i).getMatchDate());

            // Both dates parse to midnight, so a match dated today is not yet past.
            if (matchDate.before(today)) {
                // Only past matches get a card listener; tapping an upcoming card does nothing.
                scheduleHolder.matchLayout.setOnClickListener(view -> openMatch(i, mContext, view));
            }
        } catch (ParseException e) {
            // An unparsable date leaves the card without a listener, and binding continues.
            e.printStackTrace();
        }

        SimpleDateFormat sdfRcv = new SimpleDateFormat("yyyy-MM-dd");

        try {
            Date dateConv = sdfRcv.parse(mDate);
            SimpleDateFormat targetSdf = new SimpleDateFormat("dd MMM yyyy");

            // The "dd MMM yyyy" output puts the day at indices 0–1 and the month abbreviation from
            // index 3, so this takes the two-digit day and the first three characters of the month
            // in the default locale.
            stringDate = targetSdf.format(dateConv).substring(0, 2);
            stringMonth = targetSdf.format(dateConv).substring(3, 6);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // If parsing failed, both parts are still empty and the view shows a single space.
        scheduleHolder.dateText.setText(stringDate + " " + stringMonth);
        scheduleHolder.timeText.setText(matchTime);

        // Load Team Logo.
        Glide.with(mContext)
                .load(items.get(i).getTeam1().getLogo().getThumb())
                .into(scheduleHolder.homeLogo);
        Glide.with(mContext)
                .load(items.get(i).getTeam2().getLogo().getThumb())
                .into(scheduleHolder.awayLogo);

        // Repeats the past-date check to choose the button. A past match gets the finished label
        // and no listener; anything else gets the ticket label and a click handler.
        try {
            Date today = new SimpleDateFormat("yyyy-MM-dd").parse(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            Date matchDate = new SimpleDateFormat("yyyy-MM-dd").parse(items.get(i).getMatchDate());

            if (matchDate.before(today)) {
                scheduleHolder.buyTicketButton.setText("PERTANDINGAN SELESAI");
            } else {
                scheduleHolder.buyTicketButton.setText("BELI TIKET");
                scheduleHolder.buyTicketButton.setOnClickListener(view ->onBuyTicketClick(scheduleHolder, mContext, view));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        scheduleHolder.homeName.setText(items.get(i).getTeam1().getName());
        scheduleHolder.awayName.setText(items.get(i).getTeam2().getName());

        // The team with id 1 is drawn in colorPrimary and every other team in normalText. Both
        // branches set a colour so the text never keeps an earlier one. The SDK check only picks
        // the lookup API; both paths resolve the same colour resource.
        if (items.get(i).getTeam1().getId() == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                scheduleHolder.homeName.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
            } else {
                scheduleHolder.homeName.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                scheduleHolder.homeName.setTextColor(ContextCompat.getColor(mContext, R.color.normalText));
            } else {
                scheduleHolder.homeName.setTextColor(mContext.getResources().getColor(R.color.normalText));
            }
        }

        if (items.get(i).getTeam2().getId() == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                scheduleHolder.awayName.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
            } else {
                scheduleHolder.awayName.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                scheduleHolder.awayName.setTextColor(ContextCompat.getColor(mContext, R.color.normalText));
            } else {
                scheduleHolder.awayName.setTextColor(mContext.getResources().getColor(R.color.normalText));
            }
        }

        // Any match info other than exactly "Full Time" forces the time view visible and sets the
        // start time again.
        if (!items.get(i).getMatchInfo().equals("Full Time")) {
            scheduleHolder.timeText.setVisibility(View.VISIBLE);
            scheduleHolder.timeText.setText(items.get(i).getMatchStartTime());
        }

        scheduleHolder.leagueText.setText(items.get(i).getCompetition().getName());
        scheduleHolder.stadiumText.setText(items.get(i).getStadium().getName());
    }

    /**
     * Reached only from cards whose date is past. The "type" extra must be spelled exactly
     * "hightlight" to match LiveActivity's comparison. The match id is sent as a string and
     * LiveActivity uses it as its database path.
     */
    private void openMatch(int position, Context context, View view) {
        if (items.get(position).getMatchInfo().equals("Full Time")) {
            Intent liveIntent = new Intent(context, LiveActivity.class);
            liveIntent.putExtra("type", "hightlight");
            liveIntent.putExtra("youtube_video_id", items.get(position).getYoutube().getId());
            liveIntent.putExtra("moment_firebase_path", String.valueOf(items.get(position).getMatchId()));
            context.startActivity(liveIntent);
        } else {
            // A past match whose info is not "Full Time" sends the user to the home schedule
            // instead.
            openHomeSchedule();
        }
    }

    /**
     * Reads the login flag again at the tap: not logged in opens LoginActivity, otherwise the
     * profile is checked before any ticket screen opens.
     */
    private void onBuyTicketClick(ScheduleViewHolder scheduleViewHolder, Context context, View view) {
        scheduleViewHolder.loggedIn = scheduleViewHolder.prefs.getBoolean("is_logged_in", false);
        if (!scheduleViewHolder.loggedIn) {
            Intent loginIntent = new Intent(context, LoginActivity.class);
            context.startActivity(loginIntent);
        } else {
            verifyKtpAndOpenTicket(scheduleViewHolder);
        }
    }

    /**
     * Asynchronous, so the outcome appears later on the callback. Unsuccessful responses and
     * network failures give the user no feedback.
     */
    private void verifyKtpAndOpenTicket(ScheduleViewHolder scheduleViewHolder) {
        new AldemexApp(context).getApi().getMyInfo().enqueue(new Callback<ProfileResponse>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<ProfileResponse> apiCall, Response<ProfileResponse> apiResponse) {
                if (apiResponse.isSuccessful()) {
                    // A null or empty KTP number means the profile is incomplete, so a dialog
                    // offers to go to profile editing.
                    if (apiResponse.body().getData().getNik() == null || apiResponse.body().getData().getNik().isEmpty()) {
                        showKtpDialog();
                    } else {
                        // Only a status of exactly "1" opens the ticket page; null or any other
                        // value shows a "verification in progress" toast.
                        if (apiResponse.body().getData().getStatusKtp() != null && apiResponse.body().getData().getStatusKtp().equals("1")) {
                            Intent ticketIntent = new Intent(context, WebActivity.class);
                            ticketIntent.putExtra("url", "http://m.elevenia.co.id/aldemex");
                            ticketIntent.putExtra("title", "Ticket");
                            context.startActivity(ticketIntent);
                        } else {
                            scheduleViewHolder.ktpVerified = false;
                            Toast.makeText(context, "Verifikasi KTP anda sedang diproses, mohon menunggu", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ProfileResponse> apiCall, Throwable throwable) {

            }
        });
    }

    /**
     * Uses the adapter's context with the AlertDialogCustom style; the two click lambdas route to
     * onEditProfileClick and dismissDialog.
     */
    private void showKtpDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setTitle("Pemberitahuan!");
        dialogBuilder.setMessage("Data KTP anda masih kosong, silahkan lengkapi");
        dialogBuilder.setPositiveButton("Lengkapi Data", (dialogInterface, i) -> onEditProfileClick(dialogInterface, i)).setNegativeButton("Nanti", (dialogInterface, i) -> dismissDialog(dialogInterface, i));
        dialogBuilder.show();
    }

    private void onEditProfileClick(DialogInterface dialogInterface, int i) {
        Intent editProfileIntent = new Intent(context, EditProfileActivity.class);
        context.startActivity(editProfileIntent);
    }

    private static void dismissDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }


    /**
     * Builds a HomeFragment with "position" set to 1, swaps it into fragment_container through a
     * transaction, and then marks bottom navigation item index 2 as checked by hand. This throws
     * ClassCastException if the context is not a HomeActivity.
     */
    private void openHomeSchedule() {
        HomeFragment f = new HomeFragment();
        Bundle bndl = new Bundle();
        bndl.putInt("position", 1);
        f.setArguments(bndl);

        HomeActivity activity = (HomeActivity) context;
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, f).commit();
        activity.bottomNavigation.getMenu().getItem(2).setChecked(true);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView requests no bindings.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so recycled holders are never handed to a
        // different position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Item ids simply equal positions.
        return position;
    }
}
