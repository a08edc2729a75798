package com.mb.android.profile;

import androidx.recyclerview.widget.J_2;

/**
 * Holds its fragment and starts the inherited field a at -1.
 */
public final class ProfileRecyclerState extends J_2 {
    public final ProfileFragment fragment;

    public ProfileRecyclerState(ProfileFragment fragment) {
        this.fragment = fragment;
        this.a = -1;
    }
}
