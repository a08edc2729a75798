/*
 * Maps the code email_required to EMAIL_REQUIRED and any other string to INVALID_EMAIL; a null
 * code throws NullPointerException.
 */
package com.mb.android.ui.common;

public final class EmailErrorMapper {
    public static EmailErrorType parseEmailError(final String s) {
        EmailErrorType errorType;
        if (s.equals("email_required")) {
            errorType = EmailErrorType.EMAIL_REQUIRED;
        } else {
            errorType = EmailErrorType.INVALID_EMAIL;
        }
        return errorType;
    }
}
