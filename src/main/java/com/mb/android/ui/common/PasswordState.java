package com.mb.android.ui.common;

public final class PasswordState extends ValidatedTextFieldState {
    /**
     * Hands the base field state its two fixed strategy singletons.
     */
    public PasswordState() {
        super(PasswordState$1.INSTANCE, PasswordState$2.INSTANCE);
    }
}
