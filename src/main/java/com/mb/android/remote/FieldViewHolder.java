/*
 * RecyclerView holder that keeps the CutAdapter passed at construction beside its item view.
 */
package com.mb.android.remote;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class FieldViewHolder extends RecyclerView.ViewHolder {
    public final CutAdapter field;

    public FieldViewHolder(CutAdapter field, View itemView) {
        super(itemView);
        this.field = field;
    }
}
