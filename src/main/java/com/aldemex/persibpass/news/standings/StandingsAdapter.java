/*
 * Feeds a RecyclerView with a league table: adapter position 0 is a header showing a short name
 * and a session name, and every later position shows one StandingRow. getItemViewType marks
 * position 0 as type 0, onCreateViewHolder builds a HeaderHolder or RowHolder from that type, and
 * onBindViewHolder fills the holder, reading row `i - 1` for position `i`. The list and the two
 * info objects are kept as given, so an owner that changes them in place must call a notify method
 * before the change shows. Rows whose team id equals 1 get a primary-colored background with white
 * text, and all other rows are set back to a white background with lighter text.
 */
package com.aldemex.persibpass.news.standings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.aldemex.persibpass.R;
import com.aldemex.persibpass.news.standings.model.table.StandingRow;
import com.aldemex.persibpass.news.standings.model.team.TeamShortName;
import com.aldemex.persibpass.news.standings.model.competition.CompetitionName;

import java.util.List;

public class StandingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list is stored as is and read on every bind, so in-place changes take effect on
     * the next bind after notification.
     */
    private List<StandingRow> standings;
    /**
     * The header values are read at bind time, so setters called on these objects later are picked
     * up the next time the header is bound.
     */
    private TeamShortName leagueInfo;
    private CompetitionName sessionInfo;

    public StandingsAdapter(List<StandingRow> standings, TeamShortName leagueInfo, CompetitionName name){
        this.standings = standings;
        this.leagueInfo = leagueInfo;
        this.sessionInfo = name;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 comes only from getItemViewType for position 0; every other type gets a row
        // layout.
        if(viewType == 0){
            View headView = LayoutInflater.from(parent.getContext()).inflate(R.layout.klasemen_head_layout, parent, false);
            return new HeaderHolder(headView);
        } else{
            View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.klasemen_content, parent, false);
            return new RowHolder(rowView);
        }

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // position 0 is the header, so rows are shifted by one
        int j = i-1;
        // For the header, `j` is -1 but is never used, since the header branch reads only the two
        // info objects.
        Context context = holder.itemView.getContext();

        if(holder instanceof HeaderHolder){
            HeaderHolder headerHolder = (HeaderHolder) holder;
            headerHolder.leagueName.setText(leagueInfo.getShortName());
            headerHolder.leagueSession.setText(sessionInfo.getName());

        } else if (holder instanceof RowHolder){
            RowHolder vHolder = (RowHolder) holder;
            // Worked example: adapter position 3 gives `j` = 2, so this row shows
            // `standings.get(2)`, the third entry.
            vHolder.position.setText(String.valueOf(standings.get(j).getPosition()));
            vHolder.teamName.setText(standings.get(j).getTeam().getName());
            vHolder.played.setText(String.valueOf(standings.get(j).getPlay()));
            vHolder.wins.setText(String.valueOf(standings.get(j).getWin()));
            vHolder.draws.setText(String.valueOf(standings.get(j).getDraw()));
            vHolder.losses.setText(String.valueOf(standings.get(j).getLose()));
            // Goals are shown as scored, a dash, then conceded; 12 scored and 5 conceded shows as
            // "12 - 5".
            vHolder.goals.setText(standings.get(j).getGoalsScored() + " - " + standings.get(j).getGoalsConceded());
            vHolder.points.setText(String.valueOf(standings.get(j).getTotalPoints()));
            // Both branches set the background and all eight text colors because holders are
            // recycled: a row bound after a highlighted one would otherwise keep the
            // white-on-primary colors.
            if(standings.get(j).getTeam().getId() == 1){
                // The two branches apply the same colors and differ only in how each color is
                // resolved, through ContextCompat from API 23 (M) onward and through
                // Resources.getColor(int) below it.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    vHolder.teamLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
                    vHolder.position.setTextColor(ContextCompat.getColor(context, R.color.white));
                    vHolder.teamName.setTextColor(ContextCompat.getColor(context, R.color.white));
                    vHolder.played.setTextColor(ContextCompat.getColor(context, R.color.white));
                    vHolder.wins.setTextColor(ContextCompat.getColor(context, R.color.white));
                    vHolder.draws.setTextColor(ContextCompat.getColor(context, R.color.white));
                    vHolder.losses.setTextColor(ContextCompat.getColor(context, R.color.white));
                    vHolder.goals.setTextColor(ContextCompat.getColor(context, R.color.white));
                    vHolder.points.setTextColor(ContextCompat.getColor(context, R.color.white));
                } else{
                    vHolder.teamLayout.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
                    vHolder.position.setTextColor(context.getResources().getColor(R.color.white));
                    vHolder.teamName.setTextColor(context.getResources().getColor(R.color.white));
                    vHolder.played.setTextColor(context.getResources().getColor(R.color.white));
                    vHolder.wins.setTextColor(context.getResources().getColor(R.color.white));
                    vHolder.draws.setTextColor(context.getResources().getColor(R.color.white));
                    vHolder.losses.setTextColor(context.getResources().getColor(R.color.white));
                    vHolder.goals.setTextColor(context.getResources().getColor(R.color.white));
                    vHolder.points.setTextColor(context.getResources().getColor(R.color.white));
                }

            } else {
                // This is the same split as above: all non-highlighted rows get a white background
                // and lighter text on every API level.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    vHolder.teamLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                    vHolder.position.setTextColor(ContextCompat.getColor(context, R.color.normalTextLighter));
                    vHolder.teamName.setTextColor(ContextCompat.getColor(context, R.color.normalTextLighter));
                    vHolder.played.setTextColor(ContextCompat.getColor(context, R.color.normalTextLighter));
                    vHolder.wins.setTextColor(ContextCompat.getColor(context, R.color.normalTextLighter));
                    vHolder.draws.setTextColor(ContextCompat.getColor(context, R.color.normalTextLighter));
                    vHolder.losses.setTextColor(ContextCompat.getColor(context, R.color.normalTextLighter));
                    vHolder.goals.setTextColor(ContextCompat.getColor(context, R.color.normalTextLighter));
                    vHolder.points.setTextColor(ContextCompat.getColor(context, R.color.normalTextLighter));
                } else{
                    vHolder.teamLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
                    vHolder.position.setTextColor(context.getResources().getColor(R.color.normalTextLighter));
                    vHolder.teamName.setTextColor(context.getResources().getColor(R.color.normalTextLighter));
                    vHolder.played.setTextColor(context.getResources().getColor(R.color.normalTextLighter));
                    vHolder.wins.setTextColor(context.getResources().getColor(R.color.normalTextLighter));
                    vHolder.draws.setTextColor(context.getResources().getColor(R.color.normalTextLighter));
                    vHolder.losses.setTextColor(context.getResources().getColor(R.color.normalTextLighter));
                    vHolder.goals.setTextColor(context.getResources().getColor(R.color.normalTextLighter));
                    vHolder.points.setTextColor(context.getResources().getColor(R.color.normalTextLighter));
                }

            }
        }
    }

    @Override
    public int getItemCount() {
        // The extra item is the header, so an empty list still gives a count of 1 and shows the
        // header alone.
        return standings.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first position is a header, so the count in getItemCount and the `i - 1` offset
        // in onBindViewHolder both depend on this one rule.
        if(position == 0){
            return 0;
        } else{
            return 1;
        }
    }

    private static class HeaderHolder extends RecyclerView.ViewHolder{
        TextView leagueName,leagueSession;

        HeaderHolder(View itemView){
            super(itemView);
            this.leagueName = itemView.findViewById(R.id.tvLeagueName);
            this.leagueSession = itemView.findViewById(R.id.tvLeagueSession);
        }
    }

    /**
     * Holds the row's views, looked up once, so that binding only sets text and colors.
     */
    private static class RowHolder extends RecyclerView.ViewHolder{
        TextView position,teamName,played,wins,draws,losses,goals,points;
        LinearLayout teamLayout;

        RowHolder(View itemView){
            super(itemView);
            this.teamLayout = itemView.findViewById(R.id.lTeam);
            this.position = itemView.findViewById(R.id.tvPos);
            this.teamName = itemView.findViewById(R.id.tvTeamName);
            this.played = itemView.findViewById(R.id.tvMatch);
            this.wins = itemView.findViewById(R.id.tvMenang);
            this.draws = itemView.findViewById(R.id.tvImbang);
            this.losses = itemView.findViewById(R.id.tvKalah);
            this.goals = itemView.findViewById(R.id.tvGoal);
            this.points = itemView.findViewById(R.id.tvPoin);
        }
    }
}
