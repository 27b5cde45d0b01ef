/*
 * RecyclerView adapter that shows a list of Staff in card_staff cards. It keeps the list it is
 * given rather than a copy, so callers fill or clear that same list and then notify the adapter. A
 * null list counts as zero items.
 */
package com.aldemex.persibpass.club.official.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.aldemex.persibpass.R;
import com.aldemex.persibpass.club.official.model.Staff;

import java.util.List;

public class StaffAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Staff> staffList;

    public StaffAdapter(List<Staff> staffList) {
        this.staffList = staffList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_staff, parent, false);
        return new StaffViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Context context = holder.itemView.getContext();

        // Loads the avatar's original image into the card through Glide. A null avatar throws
        // inside the try and is only printed, so the name and role are still set, and the card's
        // image is cleared rather than left from the staff member it showed before.
        try {
            Glide.with(context).load(staffList.get(position).getAvatar().getOriginal())
                .into(((StaffViewHolder)holder).avatarView);
        } catch (Exception e) {
            Glide.with(context).clear(((StaffViewHolder)holder).avatarView);
            e.printStackTrace();
        }

        ((StaffViewHolder)holder).nameView.setText(staffList.get(position).getName());
        ((StaffViewHolder)holder).roleView.setText(staffList.get(position).getRole());
    }

    @Override
    public int getItemCount() {

        // Treats a null list as zero items, so the adapter can exist before any data is set.
        return staffList == null ? 0 : staffList.size();
    }

    private class StaffViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView nameView, roleView;

        StaffViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.ivStaffThumbnail);
            nameView = itemView.findViewById(R.id.tvStaffName);
            roleView = itemView.findViewById(R.id.tvStaffRole);
        }
    }


}
