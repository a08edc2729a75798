package com.mb.android.remote;

import android.view.View;

import androidx.recyclerview.widget.B0_2;

/**
 * Holds a TemperatureAdapter reference beside the row view given to the base holder.
 */
public final class TemperatureItemViewHolder extends B0_2 {
    public final TemperatureAdapter item;

    public TemperatureItemViewHolder(TemperatureAdapter item, View itemView) {
        super(itemView);
        this.item = item;
    }
}
