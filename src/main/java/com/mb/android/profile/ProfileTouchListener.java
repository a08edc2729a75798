/*
 * Filters touch events by mode. Mode 0 returns true for every event, so the view's own touch
 * handling never runs. Other modes return false and pass events through.
 */
package com.mb.android.profile;

import android.view.MotionEvent;
import android.view.View;

public final class ProfileTouchListener implements View.OnTouchListener {
    public final int mode;

    public ProfileTouchListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (this.mode) {
            case 0:
                return true;
            default:
                return false;
        }
    }
}
