/*
 * Builds a ValidatedTextFieldState from two fixed singleton function objects.
 */
package com.mb.android.ui.common;

public final class EmailState extends ValidatedTextFieldState {
    public EmailState() {
        super(EmailState$1.INSTANCE, EmailState$2.INSTANCE);
    }
}
