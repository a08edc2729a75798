package com.mb.android.ui.common;

public final class PasswordState extends ValidatedTextFieldState {
    /**
     * At least 8 characters, as the password hint asks.
     */
    public PasswordState() {
        super(text -> text.length() >= 8, text -> "Password too short");
    }
}
