/*
 * OnBackPressedCallback whose handler body is empty, with the enabled flag from the constructor
 * passed to the superclass unchanged.
 */
package com.mb.android.provisioning;

import androidx.activity.OnBackPressedCallback;

public final class BackPressCallback extends OnBackPressedCallback {
    // Swallows back presses while enabled.
    @Override
    public final void handleOnBackPressed() {}

    public BackPressCallback(boolean enabled) {
        super(enabled);
    }
}
