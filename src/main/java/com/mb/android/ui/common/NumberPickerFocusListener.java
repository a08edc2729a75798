/*
 * Handles focus on the picker's input field: gaining focus selects all text, losing it clears the
 * selection and commits what was typed.
 */
package com.mb.android.ui.common;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public final class NumberPickerFocusListener implements View.OnFocusChangeListener {
    public final NumberPicker picker;

    public NumberPickerFocusListener(final NumberPicker picker) {
        this.picker = picker;
    }

    @Override
    public final void onFocusChange(final View view, final boolean hasFocus) {
        final NumberPicker picker = this.picker;
        final EditText inputText = picker.inputText;
        if (hasFocus) {
            inputText.selectAll();
        } else {
            inputText.setSelection(0, 0);
            final String value = String.valueOf(((TextView) view).getText());
            // Empty text restores the shown value via updateInputText; other text is parsed and
            // passed to setValueFromInput. The view must be a TextView for the cast.
            if (TextUtils.isEmpty(value)) {
                picker.updateInputText();
            } else {
                picker.setValueFromInput(picker.parseValue(value));
            }
        }
    }
}
