/*
 * Runnable that tells a RecyclerPicker to recompute its selection when it is posted and run. Every
 * kind value, listed or not, leads to the same updateSelection call.
 */
package com.mb.android.remote;

import com.mb.android.ui.common.RecyclerPicker;

public final class RecyclerPickerRunnable implements Runnable {
    public final int kind;
    public final RecyclerPicker picker;

    public RecyclerPickerRunnable(RecyclerPicker recyclerPicker, int kind) {
        this.kind = kind;
        this.picker = recyclerPicker;
    }

    @Override
    public final void run() {
        // The case branches are identical, so kind has no effect on what run does.
        switch (this.kind) {
            case 0:
                this.picker.updateSelection();
                return;
            case 1:
                this.picker.updateSelection();
                return;
            case 2:
                this.picker.updateSelection();
                return;
            case 3:
                this.picker.updateSelection();
                return;
            default:
                this.picker.updateSelection();
                return;
        }
    }
}
