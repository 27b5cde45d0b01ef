/*
 * Binds a list of Player objects to RecyclerView cards, using one of two card layouts per adapter
 * and opening DetailPlayerActivity when a card is tapped. The list is held by reference and read
 * again on every bind and click, so the positions captured by the click lambdas index into it.
 * Tapping the thumbnail and tapping the surrounding layout both launch the detail screen with the
 * player's id and name; only the thumbnail path also sets the "source" extra to "news".
 */
package com.aldemex.persibpass.club.team.views.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.aldemex.persibpass.R;
import com.aldemex.persibpass.club.team.model.Player;
import com.aldemex.persibpass.club.team.views.ui.DetailPlayerActivity;

import java.util.List;

public class PlayerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private List<Player> players;
  /**
   * When true every card uses the two-card layout and gets its name, number and position text
   * filled in; otherwise only the image and click handlers are bound.
   */
  private boolean singleCard;

  public PlayerAdapter(List<Player> players) {
    this.singleCard = false;
    this.players = players;
  }

  public PlayerAdapter(List<Player> players, boolean singleCard) {
    this.players = players;
    this.singleCard = singleCard;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // The default layout is inflated first and replaced when singleCard is set, so the returned
    // view always matches the flag.
    View rootView =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.card_team_list, parent, false);
    if (singleCard) {
      rootView = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.two_card_team_list, parent, false);
    }
    return new PlayerViewHolder(rootView);
  }

  @SuppressLint({"CheckResult", "SetTextI18n"})
  @Override
  public void onBindViewHolder(
      RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {

    Context context = holder.itemView.getContext();

    ((PlayerViewHolder) holder).thumbnail.setOnClickListener(view -> openPlayerFromNews(position,
        context,view));

    // A player with no avatar makes getAvatar().getMedium() throw; the catch logs it so the rest
    // of the card still binds.
    try {
      RequestOptions option = new RequestOptions();
      option.placeholder(R.drawable.default_placeholder_221x300);
      Glide.with(context)
          .load(players.get(position).getAvatar().getMedium())
          .apply(option)
          .into(((PlayerViewHolder) holder).thumbnail);
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    if (singleCard) {
      PlayerViewHolder playerViewHolder = (PlayerViewHolder) holder;
      playerViewHolder.nameText.setText(players.get(position).getName());
      // String.valueOf turns a missing number into the text "null", giving e.g. "Player Number:
      // null".
      playerViewHolder.numberText.setText(
          "Player Number: " + String.valueOf(players.get(position).getNumber()));
      playerViewHolder.positionText.setText(
          "Position: " + String.valueOf(players.get(position).getPosition()));
    }

    LinearLayout playerLayout = ((PlayerViewHolder) holder).playerLayout;
    playerLayout.setOnClickListener(view -> openPlayerDetail(context, position,view));
  }

  private void openPlayerFromNews(int position, Context context, View view) {
    // getId() is unboxed to int here, so a player whose id is null throws instead of opening the
    // screen.
    int playerId = players.get(position).getId();
    String playerName = String.valueOf(players.get(position).getName());

    Intent intent = new Intent(context, DetailPlayerActivity.class);
    intent.putExtra("source","news");
    intent.putExtra("player_id", playerId);
    intent.putExtra("player_name", playerName);
    context.startActivity(intent);
  }

  private void openPlayerDetail(Context context, int position, View view) {
    Intent intent = new Intent(context, DetailPlayerActivity.class);
    intent.putExtra("player_id", players.get(position).getId());
    intent.putExtra("player_name", players.get(position).getName());
    context.startActivity(intent);
  }

  @Override
  public int getItemCount() {
    // A null list counts as empty, so the adapter can be created before any data arrives.
    return players == null ? 0 : players.size();
  }

  private class PlayerViewHolder extends RecyclerView.ViewHolder {

    LinearLayout playerLayout;
    ImageView thumbnail;
    TextView nameText;
    TextView numberText;
    TextView positionText;

    /**
     * findViewById yields null for ids the inflated layout lacks, so the text fields may be null
     * with the default card.
     */
    PlayerViewHolder(View itemView) {
      super(itemView);
      playerLayout = itemView.findViewById(R.id.lPlayer);
      thumbnail = itemView.findViewById(R.id.ivPlayerThumbnail);
      nameText = itemView.findViewById(R.id.tvPlayerName);
      numberText = itemView.findViewById(R.id.tvPlayerNumber);
      positionText = itemView.findViewById(R.id.tvPlayerPosition);
    }
  }
}
