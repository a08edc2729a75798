/*
 * RecyclerView holder that pairs an item view with the TemperatureAdapter given at construction,
 * stored in a final field.
 */
package com.mb.android.remote;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class TemperatureDetailViewHolder extends RecyclerView.ViewHolder {
    public final TemperatureAdapter item;

    public TemperatureDetailViewHolder(TemperatureAdapter item, View itemView) {
        super(itemView);
        this.item = item;
    }
}
