/*
 * Caches a profile row's views by looking each one up by id once, when the holder is built.
 * Binding code can then reuse these fields instead of searching the layout again. It also keeps
 * the adapter passed in and a mutable selected flag.
 */
package com.mb.android.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mb.android.R;

public final class ProfileViewHolder extends RecyclerView.ViewHolder {
    public final ProfileDevicesAdapter adapter;
    public final ImageView avatar;
    public final TextView subtitle;
    /**
     * The only non-final field; it starts false and is not set here.
     */
    public boolean selected;
    public final View divider;
    public final ImageView icon;
    public final TextView title;

    public ProfileViewHolder(ProfileDevicesAdapter adapter, View root) {
        super(root);
        this.adapter = adapter;
        // findViewById returns null when the layout lacks the id, and that null is stored as is.
        this.avatar = root.findViewById(R.id.avatar);
        this.title = root.findViewById(R.id.title);
        this.subtitle = root.findViewById(R.id.subtitle);
        this.divider = root.findViewById(R.id.divider);
        this.icon = root.findViewById(R.id.icon);
    }
}
