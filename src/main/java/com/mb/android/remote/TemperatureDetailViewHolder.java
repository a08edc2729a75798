package com.mb.android.remote;

import android.view.View;

import androidx.recyclerview.widget.B0_2;

/**
 * Holds a TemperatureAdapter reference beside the row view given to the base holder.
 */
public final class TemperatureDetailViewHolder extends B0_2 {
    public final TemperatureAdapter item;

    public TemperatureDetailViewHolder(TemperatureAdapter item, View itemView) {
        super(itemView);
        this.item = item;
    }
}
