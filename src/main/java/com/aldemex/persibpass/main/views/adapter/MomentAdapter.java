/*
 * Shows a match's events as RecyclerView rows, one per key in eventKeys, fetching each event from
 * Firebase Realtime Database when its row is bound. A bind clears the row, tags it with the key
 * and starts a one-shot read. The callback chooses what to show from the event's custom_field
 * name, filling the team 1 views from team_1_event and the team 2 views from team_2_event, with an
 * icon per event type. Kick off, half time and full time instead hide both team sides and show
 * only the event name.
 */
package com.aldemex.persibpass.main.views.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.aldemex.persibpass.R;

import java.util.List;

public class MomentAdapter extends RecyclerView.Adapter<MomentAdapter.MatchEventViewHolder> {
    private String matchId;
    /**
     * Row order and count follow this list, which the adapter holds directly rather than copying.
     */
    private List<String> eventKeys;
    /**
     * Points at fixtures/<matchId>; every bind reads events/<key> below it.
     */
    private DatabaseReference databaseReference;
    /**
     * Field initialisers run before the constructor body, so this name is already set when the
     * reference is built; reassigning it afterwards would not move the existing reference.
     */
    private String collectionName = "fixtures";

    /**
     * Each entry of eventKeys is used as a key under the "events" node of match matchId. The
     * reference is built once here.
     */
    public MomentAdapter(List<String> eventKeys, String matchId) {
        this.eventKeys = eventKeys;
        this.matchId = matchId;
        databaseReference = FirebaseDatabase.getInstance().getReference(collectionName).child(matchId);
    }

    /**
     * attachToRoot is false because RecyclerView attaches rows itself; the holder looks up its
     * views once, so rebinding costs no view searches.
     */
    public MatchEventViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_moment, parent, false);
        return new MatchEventViewHolder(v);
    }

    /**
     * The read is asynchronous. Its result is written to the holder captured here only while that
     * holder still shows the same event. A recycled holder is first reset to a blank row with both
     * sides shown, so it keeps no text, colour, icon or GONE visibility from earlier binds.
     */
    public void onBindViewHolder(MatchEventViewHolder holder, final int position) {
        // Same object as holder, kept in a final local for the anonymous callback.
        final MatchEventViewHolder finalHolder = holder;

        // The row's context, reused by the callback for colour lookups.
        Context context = holder.itemView.getContext();

        final String event = eventKeys.get(position);
        // Set before the read starts, so if this holder is rebound to another key first, that key
        // replaces the tag and the older answer fails the check in the callback.
        holder.itemView.setTag(event);
        // The reset must cover everything the callback can change; a view newly written in the
        // callback needs a matching reset here, or recycled rows show stale data.
        for (TextView text : new TextView[]{holder.minuteGoal1, holder.minuteGoal2, holder.scorer1, holder.scorer2, holder.assist1, holder.assist2, holder.neutralText}) {
            text.setText("");
        }
        holder.scorer1.setTextColor(ContextCompat.getColor(context, R.color.normalText));
        holder.scorer2.setTextColor(ContextCompat.getColor(context, R.color.normalText));
        holder.neutralIcon.setImageDrawable(null);
        // assist2 is the only text view the callback ever sets GONE, so it alone needs its
        // visibility restored.
        holder.assist2.setVisibility(View.VISIBLE);
        holder.layout1.setVisibility(View.VISIBLE);
        holder.layout2.setVisibility(View.VISIBLE);

        // A single read, not a live listener: later edits to this event reach the row only on its
        // next bind. Firebase calls back on the main thread, so views are updated directly.
        databaseReference.child("events").child(event).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A late answer for an event this holder no longer shows is dropped.
                if (!event.equals(finalHolder.itemView.getTag())) return;

                // Every test re-reads custom_field/name and lower-cases it, so "Goal" and "GOAL"
                // both match here; the name must exist, since getValue() returns null for a
                // missing child and toString() would then throw. When no branch matches, nothing
                // is written and the row keeps its reset state.
                if (dataSnapshot.child("custom_field").child("name").getValue().toString().toLowerCase().equals("goal")) {
                    // Both flags must be stored as booleans in every team branch: the if tests
                    // unbox them, so a missing flag, which reads as null, throws.
                    Boolean team1=(Boolean) dataSnapshot.child("team_1_event").getValue();
                    Boolean team2=(Boolean) dataSnapshot.child("team_2_event").getValue();

                    finalHolder.neutralIcon.setImageResource(R.drawable.ic_goal);

                    // Goal checks the two flags independently, so a snapshot with both true fills
                    // both sides; the later branches use else-if, where team 1 wins and team 2 is
                    // ignored.
                    if (team1){
                        finalHolder.scorer1.setText(dataSnapshot.child("player").child("name").getValue().toString());
                        finalHolder.minuteGoal1.setText(dataSnapshot.child("event_time").getValue().toString());
                        // On side 1 a goal without player_sub leaves the assist text empty but
                        // visible, while side 2 hides its assist line below.
                        if (dataSnapshot.hasChild("player_sub")) {
                            finalHolder.assist1.setText(dataSnapshot.child("player_sub").child("name").getValue().toString());
                        }
                    }
                    if (team2){
                        finalHolder.scorer2.setText(dataSnapshot.child("player").child("name").getValue().toString());
                        finalHolder.minuteGoal2.setText(dataSnapshot.child("event_time").getValue().toString());
                        if (dataSnapshot.hasChild("player_sub")) {
                            finalHolder.assist2.setText(dataSnapshot.child("player_sub").child("name").getValue().toString());
                        } else {
                            finalHolder.assist2.setVisibility(View.GONE);
                        }
                    }

                } else if (dataSnapshot.child("custom_field").child("name").getValue().toString().toLowerCase().equals("own goal")) {
                    finalHolder.neutralIcon.setImageResource(R.drawable.ic_goal);

                    Boolean team1=(Boolean) dataSnapshot.child("team_1_event").getValue();
                    Boolean team2=(Boolean) dataSnapshot.child("team_2_event").getValue();

                    // an own goal is shown on the opposing team's side
                    if (team1){
                        finalHolder.scorer2.setText(dataSnapshot.child("player").child("name").getValue().toString());
                        // The assist line carries the own_goal text instead of a second player.
                        finalHolder.assist2.setText(R.string.own_goal);
                        finalHolder.minuteGoal2.setText(dataSnapshot.child("event_time").getValue().toString());
                    }
                    else if (team2){
                        finalHolder.scorer1.setText(dataSnapshot.child("player").child("name").getValue().toString());
                        finalHolder.assist1.setText(R.string.own_goal);
                        finalHolder.minuteGoal1.setText(dataSnapshot.child("event_time").getValue().toString());
                    }

                    // Both paths yield the same red: ContextCompat from API 21 on,
                    // Resources.getColor before it. Both scorer views turn red, though at most one
                    // of them holds a name in this branch.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        finalHolder.scorer1.setTextColor(ContextCompat.getColor(context,R.color.red));
                        finalHolder.scorer2.setTextColor(ContextCompat.getColor(context,R.color.red));
                    } else {
                        finalHolder.scorer1.setTextColor(context.getResources().getColor(R.color.red));
                        finalHolder.scorer2.setTextColor(context.getResources().getColor(R.color.red));
                    }

                } else if (dataSnapshot.child("custom_field").child("name").getValue().toString().toLowerCase().equals("yellow card")) {
                    // Cards fill only the player and minute; no assist line is written.
                    finalHolder.neutralIcon.setImageResource(R.drawable.ic_yellowcard);

                    Boolean team1=(Boolean) dataSnapshot.child("team_1_event").getValue();
                    Boolean team2=(Boolean) dataSnapshot.child("team_2_event").getValue();

                    if (team1){
                        finalHolder.scorer1.setText(dataSnapshot.child("player").child("name").getValue().toString());
                        finalHolder.minuteGoal1.setText(dataSnapshot.child("event_time").getValue().toString());
                    }
                    else if (team2){
                        finalHolder.scorer2.setText(dataSnapshot.child("player").child("name").getValue().toString());
                        finalHolder.minuteGoal2.setText(dataSnapshot.child("event_time").getValue().toString());
                    }
                } else if (dataSnapshot.child("custom_field").child("name").getValue().toString().toLowerCase().equals("red card")) {
                    finalHolder.neutralIcon.setImageResource(R.drawable.ic_redcard);

                    Boolean team1=(Boolean) dataSnapshot.child("team_1_event").getValue();
                    Boolean team2=(Boolean) dataSnapshot.child("team_2_event").getValue();

                    if (team1){
                        finalHolder.scorer1.setText(dataSnapshot.child("player").child("name").getValue().toString());
                        finalHolder.minuteGoal1.setText(dataSnapshot.child("event_time").getValue().toString());
                    }
                    else if (team2){
                        finalHolder.scorer2.setText(dataSnapshot.child("player").child("name").getValue().toString());
                        finalHolder.minuteGoal2.setText(dataSnapshot.child("event_time").getValue().toString());
                    }
                } else if (dataSnapshot.child("custom_field").child("name").getValue().toString().toLowerCase().equals("subtitution")) {
                    finalHolder.neutralIcon.setImageResource(R.drawable.ic_switch);

                    Boolean team1=(Boolean) dataSnapshot.child("team_1_event").getValue();
                    Boolean team2=(Boolean) dataSnapshot.child("team_2_event").getValue();

                    if (team1){
                        // Either name may be missing here and is then left empty; event_time must
                        // be present.
                        if (dataSnapshot.child("player").child("name").getValue()!=null) {
                            finalHolder.scorer1.setText(dataSnapshot.child("player").child("name").getValue().toString());
                        }

                        if (dataSnapshot.child("player_sub").child("name").getValue() != null) {
                            finalHolder.assist1.setText(dataSnapshot.child("player_sub").child("name").getValue().toString());
                        }
                        finalHolder.minuteGoal1.setText(dataSnapshot.child("event_time").getValue().toString());
                    }
                    else if (team2){
                        if (dataSnapshot.child("player").child("name").getValue()!=null) {
                            finalHolder.scorer2.setText(dataSnapshot.child("player").child("name").getValue().toString());
                        }
                        // As with goals, side 2 hides its second line when player_sub has no name,
                        // while side 1 keeps it visible and empty.
                        if (dataSnapshot.child("player_sub").child("name").getValue()!=null) {
                            finalHolder.assist2.setText(dataSnapshot.child("player_sub").child("name").getValue().toString());
                        } else {
                            finalHolder.assist2.setVisibility(View.GONE);
                        }
                        finalHolder.minuteGoal2.setText(dataSnapshot.child("event_time").getValue().toString());
                    }
                } else if (dataSnapshot.child("custom_field").child("name").getValue().toString().toLowerCase().equals("assist")) {
                    // Same handling as the "subtitution" branch apart from the icon.
                    finalHolder.neutralIcon.setImageResource(R.drawable.ic_assist);

                    Boolean team1=(Boolean) dataSnapshot.child("team_1_event").getValue();
                    Boolean team2=(Boolean) dataSnapshot.child("team_2_event").getValue();

                    if (team1){
                        if (dataSnapshot.child("player").child("name").getValue() != null) {
                            finalHolder.scorer1.setText(dataSnapshot.child("player").child("name").getValue().toString());
                        }

                        if (dataSnapshot.child("player_sub").child("name").getValue() != null) {
                            finalHolder.assist1.setText(dataSnapshot.child("player_sub").child("name").getValue().toString());
                        }

                        finalHolder.minuteGoal1.setText(dataSnapshot.child("event_time").getValue().toString());
                    }
                    else if (team2){
                        if (dataSnapshot.child("player").child("name").getValue() != null) {
                            finalHolder.scorer2.setText(dataSnapshot.child("player").child("name").getValue().toString());
                        }

                        if (dataSnapshot.child("player_sub").child("name").getValue() != null) {
                            finalHolder.assist2.setText(dataSnapshot.child("player_sub").child("name").getValue().toString());
                        } else {
                            finalHolder.assist2.setVisibility(View.GONE);
                        }

                        finalHolder.minuteGoal2.setText(dataSnapshot.child("event_time").getValue().toString());
                    }
                } else if (dataSnapshot.child("custom_field").child("name").getValue().toString().toLowerCase().equals("kick off")) {
                    // The neutral events hide both team sides; neutralText keeps the stored case,
                    // e.g. a stored "Half Time" matches via "half time" and is shown as "Half
                    // Time".
                    finalHolder.layout1.setVisibility(View.GONE);
                    finalHolder.layout2.setVisibility(View.GONE);
                    finalHolder.neutralText.setText(dataSnapshot.child("custom_field").child("name").getValue().toString());

                } else if (dataSnapshot.child("custom_field").child("name").getValue().toString().toLowerCase().equals("half time")) {
                    finalHolder.layout1.setVisibility(View.GONE);
                    finalHolder.layout2.setVisibility(View.GONE);
                    finalHolder.neutralText.setText(dataSnapshot.child("custom_field").child("name").getValue().toString());

                } else if (dataSnapshot.child("custom_field").child("name").getValue().toString().toLowerCase().equals("full time")) {
                    finalHolder.layout1.setVisibility(View.GONE);
                    finalHolder.layout2.setVisibility(View.GONE);
                    finalHolder.neutralText.setText(dataSnapshot.child("custom_field").child("name").getValue().toString());
                }
            }

            // Read errors are ignored, and the row stays as blank as the bind left it.
            @Override
            public void onCancelled(DatabaseError databaseError) {}
        });
    }

    @Override
    public int getItemCount() { return eventKeys.size(); }

    /**
     * Views with suffix 1 belong to team 1's side and suffix 2 to team 2's; layout1 and layout2
     * are the containers that neutral events set GONE.
     */
    static class MatchEventViewHolder extends RecyclerView.ViewHolder {
        TextView minuteGoal1, minuteGoal2, scorer1, scorer2, assist1, assist2;
        ImageView neutralIcon;
        TextView neutralText;
        LinearLayout layout1, layout2;

        MatchEventViewHolder(View v) {
            super(v);
            minuteGoal1 = v.findViewById(R.id.tvMinuteGoal1);
            minuteGoal2 = v.findViewById(R.id.tvMinuteGoal2);
            scorer1 = v.findViewById(R.id.tv_scorer1);
            scorer2 = v.findViewById(R.id.tv_scorer2);
            assist1 = v.findViewById(R.id.tv_assist_1);
            assist2 = v.findViewById(R.id.tv_assist_2);

            neutralIcon = v.findViewById(R.id.imgNeutralMoment);
            neutralText = v.findViewById(R.id.tvNeutralMoment);

            layout1 = v.findViewById(R.id.layout1);
            layout2 = v.findViewById(R.id.layout2);
        }
    }
}
