/*
 * RecyclerView holder that keeps the AccessoryModeAdapter passed at construction, in a final
 * field, beside its item view.
 */
package com.mb.android.remote;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SessionViewHolder extends RecyclerView.ViewHolder {
    public final AccessoryModeAdapter session;

    public SessionViewHolder(AccessoryModeAdapter session, View itemView) {
        super(itemView);
        this.session = session;
    }
}
