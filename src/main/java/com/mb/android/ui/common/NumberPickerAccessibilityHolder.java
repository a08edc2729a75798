/*
 * Creates the accessibility node provider for one picker at construction and keeps it in a final
 * field.
 */
package com.mb.android.ui.common;

public final class NumberPickerAccessibilityHolder {
    public final NumberPickerAccessibilityProvider provider;

    public NumberPickerAccessibilityHolder(final NumberPicker numberPicker) {
        this.provider = new NumberPickerAccessibilityProvider(numberPicker);
    }
}
