/*
 * Callback that unfocuses the first-name, last-name, password and password-match states, then
 * scrolls to offset 300 through scrollAnimateTo on the given scope. Unlike ClearFocusStates it
 * leaves the email state alone and adds the scroll.
 */
package com.mb.android.authentication.createAccount

import androidx.compose.foundation.ScrollState
import com.mb.android.ui.common.PasswordMatchValidator
import com.mb.android.ui.common.PasswordState
import com.mb.android.ui.common.ValidatedTextFieldState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

class ResetFocusAndScroll(
    private val firstName: ValidatedTextFieldState,
    private val lastName: ValidatedTextFieldState,
    private val password: PasswordState,
    private val passwordMatch: PasswordMatchValidator,
    private val scope: CoroutineScope,
    private val scrollStateRef: Ref.ObjectRef<*>
) : Function0<Unit> {
    override fun invoke() {
        firstName.setFocused(false)
        lastName.setFocused(false)
        password.setFocused(false)
        passwordMatch.setFocused(false)
        // The scroll state is taken from the shared reference at call time; an element that is not
        // a ScrollState makes the cast throw.
        scrollAnimateTo(300, this.scope, this.scrollStateRef.element as ScrollState)
    }
}
