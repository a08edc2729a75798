package com.mb.android.ui.common;

/**
 * Told by the bottom sheet when it slides; listeners that need nothing keep the empty default.
 */
public interface ValueListener {
    default void onBottomSheetSlide(boolean slide) {
    }
}
