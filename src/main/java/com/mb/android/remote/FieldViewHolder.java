package com.mb.android.remote;

import android.view.View;

import androidx.recyclerview.widget.B0_2;

/**
 * Holds a CutAdapter reference beside the row view given to the base holder.
 */
public final class FieldViewHolder extends B0_2 {
    public final CutAdapter field;

    public FieldViewHolder(CutAdapter field, View itemView) {
        super(itemView);
        this.field = field;
    }
}
