/*
 * Lets a layout pass survive an IndexOutOfBoundsException thrown by LinearLayoutManager while it
 * lays out children, as can happen when a list's item count changes between notification and
 * layout.
 */
package com.aldemex.persibpass.helper;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager that survives a layout pass racing with a cleared and refilled list.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // When the superclass throws, its stack trace is printed and the pass ends without
            // rethrowing, so the RecyclerView does not crash.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
