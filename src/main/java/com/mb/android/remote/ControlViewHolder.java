/*
 * RecyclerView holder that keeps the CookAdapter passed at construction, in a final field, next to
 * its item view.
 */
package com.mb.android.remote;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ControlViewHolder extends RecyclerView.ViewHolder {
    public final CookAdapter control;

    public ControlViewHolder(CookAdapter control, View itemView) {
        super(itemView);
        this.control = control;
    }
}
