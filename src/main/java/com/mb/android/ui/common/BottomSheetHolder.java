package com.mb.android.ui.common;

/**
 * Holds a single sheet layout reference that never changes after construction.
 */
public final class BottomSheetHolder {

    public final BottomSheetLayout sheetLayout;

    public BottomSheetHolder(final BottomSheetLayout sheetLayout) {
        this.sheetLayout = sheetLayout;
    }
}
