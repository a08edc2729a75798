/*
 * Two email error kinds, each built with a string key.
 */
package com.mb.android.ui.common

enum class EmailErrorType(type: String) {
    INVALID_EMAIL("invalid_email"),
    EMAIL_REQUIRED("email_required");

    companion object
}
