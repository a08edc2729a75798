/*
 * Shared single instance that stands for a click on the grey button.
 */
package com.mb.android.authentication.getStarted;

public final class ButtonGreyClick extends GetStartedBase {
    public static final ButtonGreyClick instance = new ButtonGreyClick();
}
