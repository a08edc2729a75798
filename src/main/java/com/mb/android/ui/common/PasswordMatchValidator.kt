package com.mb.android.ui.common

/**
 * The confirm-password field: valid while its text equals the password field's.
 */
class PasswordMatchValidator(private val passwordState: PasswordState) : ValidatedTextFieldState() {
    override fun isValid(): Boolean = getText() == passwordState.getText()
}
