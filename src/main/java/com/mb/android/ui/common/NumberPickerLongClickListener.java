/*
 * On a long press of either button, drops pending picker callbacks and input focus, then starts a
 * repeated change at once: upward for the view with id increment, downward for any other view.
 * Returning true consumes the long click.
 */
package com.mb.android.ui.common;

import android.view.View;

import com.mb.android.R;

public final class NumberPickerLongClickListener implements View.OnLongClickListener {
    public final NumberPicker picker;

    public NumberPickerLongClickListener(final NumberPicker picker) {
        this.picker = picker;
    }

    @Override
    public final boolean onLongClick(final View view) {
        final TwoDigitFormatter formatter = NumberPicker.TWO_DIGIT_FORMATTER;
        final NumberPicker picker = this.picker;
        picker.removeAllCallbacks();
        picker.inputText.clearFocus();
        if (view.getId() == R.id.increment) {
            picker.startLongPressChange(0L, true);
        } else {
            picker.startLongPressChange(0L, false);
        }
        return true;
    }
}
