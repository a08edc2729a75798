/*
 * Converts between dp, sp and pixels using the display metrics of one Resources object, which is
 * taken from AppGlobals.application when the class loads, so that must be set before first use; it
 * also reads string resources.
 */
package com.mb.android.utils;

import android.content.res.Resources;
import android.util.TypedValue;

import com.mb.domain.architecture.AppGlobals;

public class ResourceUtils {
    public static final String TAG = "ResourceUtils";
    private static final Resources mResources = AppGlobals.application.getResources();

    public static int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                mResources.getDisplayMetrics());
    }
    /**
     * Works because mResources is declared and set above; at density 2.0, 200 dp becomes 400 px,
     * and the int cast drops any fraction.
     */
    public static final int MEDIA_WIDTH = ResourceUtils.dpToPx(200);
    public static final int MEDIA_HEIGHT = ResourceUtils.dpToPx(130);
    public static String getString(int resId) {
        return mResources.getString(resId);
    }
    public static float pixelsToSp(float pixels) {
        return pixels / mResources.getDisplayMetrics().scaledDensity;
    }
    public static float sp2px(float spValue) {
        final float fontScale = mResources.getDisplayMetrics().scaledDensity;
        return spValue * fontScale;
    }
}
