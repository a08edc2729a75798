/*
 * RecyclerView holder that keeps the ProteinAdapter passed at construction, in a final field,
 * beside its item view.
 */
package com.mb.android.remote;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class PresetViewHolder extends RecyclerView.ViewHolder {
    public final ProteinAdapter preset;

    public PresetViewHolder(ProteinAdapter preset, View itemView) {
        super(itemView);
        this.preset = preset;
    }
}
