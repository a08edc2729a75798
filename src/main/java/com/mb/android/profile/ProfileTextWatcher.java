/*
 * Sends each finished text edit to one of MyInfoFragment's validators, picked by the mode given at
 * construction. Mode 0 checks a last name, mode 1 an email, and any other value a first name. Only
 * afterTextChanged acts; the before and during callbacks do nothing, so validation runs once per
 * change on the full current text.
 */
package com.mb.android.profile;

import android.text.Editable;
import android.text.TextWatcher;

public final class ProfileTextWatcher implements TextWatcher {
    /**
     * Fixed choice of which validator afterTextChanged calls.
     */
    public final int mode;
    public final MyInfoFragment fragment;

    public ProfileTextWatcher(MyInfoFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    private final void onBeforeEdit(int refId, int changeType, int updateStage, CharSequence textRef) {
    }

    private final void onEdit(int refId, int changeType, int updateStage, CharSequence textRef) {
    }

    private final void onEditEnd(int refId, int changeType, int updateStage, CharSequence textRef) {
    }

    private final void onEditStart(int refId, int changeType, int updateStage, CharSequence textRef) {
    }

    private final void onEditCommit(int refId, int changeType, int updateStage, CharSequence textRef) {
    }

    private final void onEditReset(int refId, int changeType, int updateStage, CharSequence textRef) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // String.valueOf turns a null Editable into the text "null" rather than throwing.
        String text = String.valueOf(editable);
        switch (this.mode) {
            case 0:
                this.fragment.validateLastName(text);
                return;
            case 1:
                this.fragment.validateEmail(text);
                return;
            // Any mode other than 0 or 1, including negative values, validates the first name.
            default:
                this.fragment.validateFirstName(text);
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        // No mode reacts before a change.
        switch (this.mode) {
            default:
        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // No mode reacts during a change.
        switch (this.mode) {
            default:
        }
    }
}
