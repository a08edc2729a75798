package com.mb.android.ui.common

class ConfirmPasswordState(private val passwordState: PasswordState) : TextFieldState() {

    /**
     * Computed on each read, so it follows later edits to the password field.
     */
    override val isValid: Boolean
        get() = passwordAndConfirmationValid(passwordState.text, text)

    override fun getError(): String? =
        if(showErrors()) passwordConfirmationError() else null
}
