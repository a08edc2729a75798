/*
 * Click listener whose onClick does nothing when a view is tapped.
 */
package com.mb.android.remote;

import android.view.View;

public final class ClickNoOpListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        // intentionally empty
    }
}
