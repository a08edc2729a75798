/*
 * RecyclerView holder that pairs an item view with the ProteinAdapter given at construction, kept
 * in a final field.
 */
package com.mb.android.remote;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class PresetDetailViewHolder extends RecyclerView.ViewHolder {
    public final ProteinAdapter preset;

    public PresetDetailViewHolder(ProteinAdapter preset, View itemView) {
        super(itemView);
        this.preset = preset;
    }
}
