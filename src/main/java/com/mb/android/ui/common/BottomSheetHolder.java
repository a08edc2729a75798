package com.mb.android.ui.common;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * The sheet's callback: holds a single sheet layout reference that never changes after
 * construction.
 */
public final class BottomSheetHolder extends BottomSheetBehavior.BottomSheetCallback {

    public final BottomSheetLayout sheetLayout;

    public BottomSheetHolder(final BottomSheetLayout sheetLayout) {
        this.sheetLayout = sheetLayout;
    }

    @Override
    public void onStateChanged(@NonNull View bottomSheet, int newState) {
        // A sheet that is not swipeable goes back to expanded when dragged.
        if (!sheetLayout.getSwipeable() && newState == BottomSheetBehavior.STATE_DRAGGING) {
            sheetLayout.getSheetBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Override
    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        for (ValueListener listener : sheetLayout.getBottomSheetListeners()) {
            listener.onBottomSheetSlide(slideOffset > 0f);
        }
    }
}
