/*
 * Runnable posted on the picker for two jobs chosen by mode: mode 0 switches on or briefly flashes
 * the pressed highlight of the increment or decrement area, and other modes apply a text selection
 * to the input field, as the key listener does after autocompleting. The caller sets first and
 * second before posting, and cancel clears them.
 */
package com.mb.android.ui.common;

import android.view.ViewConfiguration;

public final class NumberPickerRepeatRunnable implements Runnable {
    public final NumberPicker picker;

    // 0 highlights a virtual button, any other value applies a text selection
    public final int mode;
    // mode 0: the button (1 increment, 2 decrement); otherwise the selection start
    public int first;
    // mode 0: 1 sets the highlight, 2 toggles it; otherwise the selection end
    public int second;

    public NumberPickerRepeatRunnable(final NumberPicker picker, final int mode) {
        this.mode = mode;
        this.picker = picker;
    }

    /**
     * Resets both fields, removes any pending post of this runnable and clears both pressed flags,
     * redrawing the increment area when it was highlighted.
     */
    public void cancel() {
        this.second = 0;
        this.first = 0;
        final NumberPicker picker = this.picker;
        picker.removeCallbacks(this);
        if (picker.incrementPressed) {
            picker.incrementPressed = false;
            picker.invalidate(0, picker.bottomSelectionDividerBottom, picker.getRight(), picker.getBottom());
        }
        picker.decrementPressed = false;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                final int second = this.second;
                final NumberPicker picker = this.picker;
                // Value 1 only switches the highlight on; nothing in this branch switches it off.
                if (second == 1) {
                    final int first = this.first;
                    // The increment area lies below the bottom divider, the decrement area above
                    // the top divider.
                    if (first == 1) {
                        picker.incrementPressed = true;
                        picker.invalidate(0, picker.bottomSelectionDividerBottom, picker.getRight(), picker.getBottom());
                    } else if (first == 2) {
                        picker.decrementPressed = true;
                        picker.invalidate(0, 0, picker.getRight(), picker.topSelectionDividerTop);
                    }
                } else if (second == 2) {
                    // Value 2 flashes: the first run finds the flag off, reposts itself after the
                    // pressed-state duration and sets it; the repost finds it on, does not repost
                    // and clears it, so the highlight lasts one pressed-state duration.
                    final int first = this.first;
                    if (first == 1) {
                        if (!picker.incrementPressed) {
                            picker.postDelayed((Runnable)this, (long)ViewConfiguration.getPressedStateDuration());
                        }
                        picker.incrementPressed ^= true;
                        picker.invalidate(0, picker.bottomSelectionDividerBottom, picker.getRight(), picker.getBottom());
                    } else if (first == 2) {
                        if (!picker.decrementPressed) {
                            picker.postDelayed((Runnable)this, (long)ViewConfiguration.getPressedStateDuration());
                        }
                        picker.decrementPressed ^= true;
                        picker.invalidate(0, 0, picker.getRight(), picker.topSelectionDividerTop);
                    }
                }
                return;
            }
            default: {
                this.picker.inputText.setSelection(this.first, this.second);
                return;
            }
        }
    }
}
