/*
 * Lets a user drag rows of a RecyclerView vertically. Each move is handed to the profile
 * fragment's adapter.
 */
package com.mb.android.profile;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag-to-reorder for the linked grills: rows move up and down, nothing swipes.
 */
public final class ProfileRecyclerState extends ItemTouchHelper.Callback {
    public final ProfileFragment fragment;

    public ProfileRecyclerState(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Drag flags are UP and DOWN, and the swipe flags are 0, so onSwiped is never triggered.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        // Positions are read live from both holders, so each drag step moves one row by its
        // current adapter index.
        fragment.getAdapter().move(from.getAdapterPosition(), to.getAdapterPosition());
        // Returning true tells ItemTouchHelper the move was applied, so it keeps tracking the drag
        // from the new position.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
