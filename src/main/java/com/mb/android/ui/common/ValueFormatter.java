/*
 * One-method contract turning an int into display text; TwoDigitFormatter implements it.
 */
package com.mb.android.ui.common;

public interface ValueFormatter {
    String format(final int value);
}
