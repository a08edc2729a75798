/*
 * A no-argument callback that marks the first-name, password, password-match and email field
 * states as unfocused when invoked.
 */
package com.mb.android.authentication.createAccount

import com.mb.android.ui.common.EmailState
import com.mb.android.ui.common.PasswordMatchValidator
import com.mb.android.ui.common.PasswordState
import com.mb.android.ui.common.ValidatedTextFieldState

class ClearFocusStates(
    private val firstName: ValidatedTextFieldState,
    private val password: PasswordState,
    private val passwordMatch: PasswordMatchValidator,
    private val email: EmailState
) : Function0<Unit> {
    /**
     * Last name is not among the fields cleared here; only the four constructor states are
     * touched.
     */
    override fun invoke() {
        firstName.setFocused(false)
        password.setFocused(false)
        passwordMatch.setFocused(false)
        email.setFocused(false)
    }
}
