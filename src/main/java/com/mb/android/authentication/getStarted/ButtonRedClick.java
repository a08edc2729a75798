/*
 * Shared single instance that stands for a click on the red button.
 */
package com.mb.android.authentication.getStarted;

public final class ButtonRedClick extends GetStartedBase {
    public static final ButtonRedClick instance = new ButtonRedClick();
}
