/*
 * Clears the focused flag on four field states: a validated field, the password, the confirmation
 * and the email. Each instance can be passed wherever a () -> Unit callback is expected.
 */
package com.mb.android.authentication.createAccount

import com.mb.android.ui.common.EmailState
import com.mb.android.ui.common.PasswordMatchValidator
import com.mb.android.ui.common.PasswordState
import com.mb.android.ui.common.ValidatedTextFieldState

/** Снимает фокус со всех полей. */
internal class ClearFocusAction(
    private val firstState: ValidatedTextFieldState,
    private val passwordState: PasswordState,
    private val confirmState: PasswordMatchValidator,
    private val emailState: EmailState
) : () -> Unit {

    /**
     * Only the state objects are told they are unfocused, and no FocusRequester is used here.
     */
    override fun invoke() {
        firstState.setFocused(false)
        passwordState.setFocused(false)
        confirmState.setFocused(false)
        emailState.setFocused(false)
    }
}
