/*
 * Formats integers zero-padded to at least two digits in the default locale, so 5 gives 05, 12
 * gives 12 and 123 stays 123. One Formatter writes into a reused StringBuilder, and every call
 * first compares the locale's zero digit with the cached one.
 */
package com.mb.android.ui.common;

import java.text.DecimalFormatSymbols;
import java.util.Formatter;
import java.util.Locale;

public final class TwoDigitFormatter implements ValueFormatter {
    public char zeroDigit;

    public Formatter formatter;

    public final StringBuilder builder = new StringBuilder();

    public final Object[] formatArgs = new Object[1];

    public TwoDigitFormatter() {
        final Locale locale = Locale.getDefault();
        this.formatter = new Formatter((Appendable)this.builder, locale);
        this.zeroDigit = new DecimalFormatSymbols(locale).getZeroDigit();
    }

    @Override
    public final String format(final int i) {
        final Locale locale = Locale.getDefault();
        final char zeroDigit = this.zeroDigit;
        final char currentZeroDigit = new DecimalFormatSymbols(locale).getZeroDigit();
        final StringBuilder builder = this.builder;
        // rebuild the formatter when the locale's digits changed
        if (zeroDigit != currentZeroDigit) {
            this.formatter = new Formatter((Appendable)builder, locale);
            this.zeroDigit = new DecimalFormatSymbols(locale).getZeroDigit();
        }
        final Integer value = i;
        final Object[] formatArgs = this.formatArgs;
        formatArgs[0] = value;
        // The Formatter appends to the builder, so without clearing it, formatting 5 then 12 would
        // return 0512 the second time.
        builder.delete(0, builder.length());
        this.formatter.format("%02d", formatArgs);
        // The Formatter's toString gives its destination's text, which is the builder just
        // written.
        return this.formatter.toString();
    }
}
