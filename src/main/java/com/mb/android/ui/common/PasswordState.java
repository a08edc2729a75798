package com.mb.android.ui.common;

public final class PasswordState extends ValidatedTextFieldState {
    /**
     * Non-empty text is valid; the error text is empty.
     */
    public PasswordState() {
        super(TextFieldStateKt::isFieldValid, text -> "");
    }
}
