/*
 * Connects the androidx back-press dispatcher to a Compose State: each back press reads the
 * state's current value, casts it to a no-argument function and calls it.
 */
package com.mb.android.ui.utils;

import androidx.activity.OnBackPressedCallback;
import androidx.compose.runtime.State;

import kotlin.jvm.functions.Function0;

public final class BackHandlerCallback extends OnBackPressedCallback {

    public final State stateHolder;

    public BackHandlerCallback(boolean enabled, State stateHolder) {
        super(enabled);
        this.stateHolder = stateHolder;
    }

    // Runs the latest back action held by the state
    @Override
    public final void handleOnBackPressed() {
        ((Function0<?>) stateHolder.getValue()).invoke();
    }
}
