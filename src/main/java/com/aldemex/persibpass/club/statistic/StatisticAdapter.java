/*
 * Shows one card_statistic_new row per PlayerStat, with its season, competition, and counts of
 * appearances, goals, assists and cards. The adapter holds the caller's list itself, so
 * StatisticFragment adds to that list and calls notifyDataSetChanged to show new rows. A null list
 * gives zero rows.
 */
package com.aldemex.persibpass.club.statistic;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldemex.persibpass.R;
import com.aldemex.persibpass.club.statistic.player.PlayerStat;

import java.util.List;

public class StatisticAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<PlayerStat> items;

    /**
     * Keeps the reference it is given, so changes the caller makes to the list appear after a
     * notify call.
     */
    StatisticAdapter(List<PlayerStat> items) {
        this.items = items;
    }

    private class StatisticViewHolder extends RecyclerView.ViewHolder {
        TextView season;
        TextView competition;
        TextView play;
        TextView goal;
        TextView assist;
        TextView yellowCard;
        TextView redCard;

        StatisticViewHolder(View itemView) {
            super(itemView);

            season = itemView.findViewById(R.id.tvSeason);
            competition = itemView.findViewById(R.id.tvCompetition);
            play = itemView.findViewById(R.id.tvPlay);
            goal = itemView.findViewById(R.id.tvGoal);
            assist = itemView.findViewById(R.id.tv_assist);
            yellowCard = itemView.findViewById(R.id.tvYellowCard);
            redCard = itemView.findViewById(R.id.tvRedCard);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_statistic_new,parent,false);

        return new StatisticViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only StatisticViewHolder instances,
        // whatever the view type.
        StatisticViewHolder statisticHolder = (StatisticViewHolder) holder;
        statisticHolder.season.setText(items.get(position).getSeason());
        statisticHolder.competition.setText(items.get(position).getCompetition());
        // String.valueOf turns each value into text before setText, which would treat a bare int
        // as a resource id.
        statisticHolder.play.setText(String.valueOf(items.get(position).getPlay()));
        statisticHolder.goal.setText(String.valueOf(items.get(position).getGoal()));
        statisticHolder.assist.setText(String.valueOf(items.get(position).getAssist()));
        statisticHolder.yellowCard.setText(String.valueOf(items.get(position).getYellowCard()));
        statisticHolder.redCard.setText(String.valueOf(items.get(position).getRedCard()));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView draws nothing instead of failing.
        return (items == null) ? 0 : items.size();
    }
}
