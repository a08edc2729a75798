/*
 * Email field state that requires the whole text to match Android's EMAIL_ADDRESS pattern and
 * quotes the rejected text in its error.
 */
package com.mb.android.ui.common

import android.util.Patterns

private fun isEmailValid(email: String): Boolean =
    Patterns.EMAIL_ADDRESS.matcher(email).matches()

private fun emailValidationError(email: String): String =
    "Invalid email: $email"

class EmailState : ValidatedTextFieldState(::isEmailValid, ::emailValidationError)
