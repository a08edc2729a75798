/*
 * Filters keystrokes into the picker's input field so only text that can become a valid value gets
 * through. Without displayedValues it accepts digits whose resulting number is at most
 * getMaxValue; with them it autocompletes the typed prefix to the first matching displayed value
 * and posts a selection over the completed part.
 */
package com.mb.android.ui.common;

import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.NumberKeyListener;

public final class NumberPickerKeyListener extends NumberKeyListener {
    public final NumberPicker picker;

    public NumberPickerKeyListener(final NumberPicker picker) {
        this.picker = picker;
    }

    @Override
    public final CharSequence filter(final CharSequence source, final int start, final int end, final Spanned dest, final int dstart, final int dend) {
        final NumberPicker picker = this.picker;
        final String[] displayedValues = picker.displayedValues;
        if (displayedValues == null) {
            // A null result from the digit filter means the source is accepted unchanged.
            final CharSequence filter = super.filter(source, start, end, dest, dstart, dend);
            CharSequence subSequence = filter;
            if (filter == null) {
                subSequence = source.subSequence(start, end);
            }
            final String string = "" + dest.subSequence(0, dstart) + subSequence + dest.subSequence(dend, dest.length());
            // An erased field is allowed; otherwise, with max 59, typing 9 after 5 gives 59 and is
            // kept, while 9 after 6 gives 69 and is dropped by returning the empty string.
            if ("".equals(string)) {
                return string;
            }
            if (picker.parseValue(string) <= picker.getMaxValue()) {
                return subSequence;
            }
        }
        else {
            final String value = String.valueOf(source.subSequence(start, end));
            // Deletions carry no source text and always pass.
            if (TextUtils.isEmpty((CharSequence)value)) {
                return "";
            }
            final StringBuilder sb = new StringBuilder();
            sb.append("");
            sb.append(dest.subSequence(0, dstart));
            sb.append(value);
            sb.append(dest.subSequence(dend, dest.length()));
            final String string2 = sb.toString();
            final String lowerCased = string2.toLowerCase();
            for (final String candidate : picker.displayedValues) {
                // The first displayed value whose lowercase form starts with the new text wins;
                // e.g. typing j into an empty field with January listed returns January from
                // dstart on, and the posted selection spans 1 to 7, the part not typed.
                if (candidate.toLowerCase().startsWith(lowerCased)) {
                    final int length = string2.length();
                    final int length2 = candidate.length();
                    // One runnable is reused; a pending post is removed first so only the latest
                    // selection is applied.
                    if (picker.setSelectionCommand == null) {
                        picker.setSelectionCommand = new NumberPickerRepeatRunnable(picker, 1);
                    }
                    else {
                        picker.removeCallbacks((Runnable)picker.setSelectionCommand);
                    }
                    final NumberPickerRepeatRunnable command = picker.setSelectionCommand;
                    command.first = length;
                    command.second = length2;
                    picker.post((Runnable)command);
                    return (CharSequence)candidate.subSequence(dstart, candidate.length());
                }
            }
        }
        return "";
    }

    @Override
    public final char[] getAcceptedChars() {
        return NumberPicker.DIGIT_CHARACTERS;
    }

    @Override
    public final int getInputType() {
        return 1;
    }
}
