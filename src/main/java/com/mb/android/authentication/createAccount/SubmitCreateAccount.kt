/*
 * Submit handler for the sign-up form. When every field validates, it flags the form as submitting
 * and passes the collected values, including both opt-in flags, to onSubmit; otherwise it surfaces
 * every field error and leaves focus on an invalid field.
 */
package com.mb.android.authentication.createAccount

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import com.mb.android.ui.common.EmailState
import com.mb.android.ui.common.PasswordMatchValidator
import com.mb.android.ui.common.PasswordState
import com.mb.android.ui.common.ValidatedTextFieldState

class SubmitCreateAccount(
    private val firstName: ValidatedTextFieldState,
    private val lastName: ValidatedTextFieldState,
    private val email: EmailState,
    private val password: PasswordState,
    private val passwordMatch: PasswordMatchValidator,
    private val submitting: MutableState<Boolean>,
    private val onSubmit: (CreateAccountData) -> Unit,
    private val marketingOptIn: MutableState<Boolean>,
    private val profilingOptIn: MutableState<Boolean>,
    private val firstNameRequester: FocusRequester,
    private val lastNameRequester: FocusRequester,
    private val emailRequester: FocusRequester,
    private val passwordRequester: FocusRequester
) : Function0<Unit> {
    override fun invoke() {
        // The && chain stops at the first invalid field, so later isValid calls are skipped once
        // one fails.
        if (this.firstName.isValid() && this.lastName.isValid() && this.email.isValid() && this.password.isValid() && this.passwordMatch.isValid()) {
            // Submitting is set before onSubmit runs, so anything observing it already sees true
            // while the data is handed off.
            this.submitting.value = true
            this.onSubmit.invoke(
                CreateAccountData(
                    this.firstName.getText(),
                    this.lastName.getText(),
                    this.email.getText(),
                    this.password.getText(),
                    this.marketingOptIn.value,
                    this.profilingOptIn.value
                )
            )
            return
        }
        // Reveal the error of every field, then focus the first one that has an error
        firstNameRequester.requestFocus()
        firstName.markErrorShown()
        firstNameRequester.freeFocus()
        lastNameRequester.requestFocus()
        lastName.markErrorShown()
        lastNameRequester.freeFocus()
        emailRequester.requestFocus()
        email.markErrorShown()
        emailRequester.freeFocus()
        passwordRequester.requestFocus()
        password.markErrorShown()
        passwordRequester.freeFocus()
        // Password match has no requester, so it only gets its error shown and never receives
        // focus.
        passwordMatch.markErrorShown()
        // Checks run from the last field to the first, so the last requestFocus that fires wins;
        // for example, with email and password both invalid, password is requested, then email,
        // and email keeps focus.
        if (password.getErrorMessage() != null) {
            passwordRequester.requestFocus()
        }
        if (email.getErrorMessage() != null) {
            emailRequester.requestFocus()
        }
        if (lastName.getErrorMessage() != null) {
            lastNameRequester.requestFocus()
        }
        if (firstName.getErrorMessage() != null) {
            firstNameRequester.requestFocus()
        }
    }
}
