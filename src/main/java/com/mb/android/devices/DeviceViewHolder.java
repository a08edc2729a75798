package com.mb.android.devices;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

public final class DeviceViewHolder extends RecyclerView.ViewHolder {
    public final DevicesAdapter listener;
    public final com.google.firebase.crashlytics.internal.common.i_2 item;

    public DeviceViewHolder(DevicesAdapter listener, com.google.firebase.crashlytics.internal.common.i_2 item) {
        // The cast throws ClassCastException unless item.l is a CardView, which becomes this
        // holder's root view.
        super((CardView) item.l);
        this.listener = listener;
        this.item = item;
    }
}
