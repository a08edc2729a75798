/*
 * Holds one device card row for a RecyclerView. It keeps the data-binding object for the card and
 * the adapter passed in, and offers a static helper that starts the card's background frame
 * animation.
 */
package com.mb.android.devices;

import android.graphics.drawable.AnimationDrawable;
import androidx.recyclerview.widget.RecyclerView;
import com.mb.android.databinding.CardviewDeviceBinding;

public final class DeviceViewHolder extends RecyclerView.ViewHolder {
    public final DevicesAdapter listener;
    public final CardviewDeviceBinding item;

    public DeviceViewHolder(DevicesAdapter listener, CardviewDeviceBinding item) {
        // The binding's root view becomes this holder's itemView, so the binding must be inflated
        // before the holder is built.
        super(item.getRoot());
        this.listener = listener;
        this.item = item;
    }

    /** Starts the status background's frame animation. */
    public static void animateBackground(CardviewDeviceBinding binding) {
        ((AnimationDrawable) binding.layoutDeviceCard.getBackground()).start();
    }
}
