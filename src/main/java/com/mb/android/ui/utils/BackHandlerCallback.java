package com.mb.android.ui.utils;

import androidx.activity.v;
import androidx.compose.runtime.State;

import functions.Action;

/**
 * Reads the action from the state each time back is pressed, so later changes to it apply without
 * re-registering.
 */
public final class BackHandlerCallback extends v {

    public final State stateHolder;

    public BackHandlerCallback(boolean enabled, State stateHolder) {
        super(enabled);
        this.stateHolder = stateHolder;
    }

    // Runs the latest back action held by the state
    @Override
    public final void b() {
        ((Action) stateHolder.getValue()).invoke();
    }
}
