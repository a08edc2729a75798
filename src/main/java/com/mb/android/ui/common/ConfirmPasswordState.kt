/*
 * Confirmation field that is valid only when its text equals the linked password's text at check
 * time.
 */
package com.mb.android.ui.common

class ConfirmPasswordState(private val passwordState: PasswordState) : ValidatedTextFieldState() {

    override fun isValid(): Boolean = passwordState.getText() == getText()

    override fun getErrorMessage(): String? =
        if (shouldShowError()) "Passwords don't match" else null
}
