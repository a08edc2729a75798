/*
 * Keyboard action for the email field: it reveals the email error, moves focus with the given
 * requester, then scrolls to offset 400 through scrollAnimateTo on the given scope.
 */
package com.mb.android.authentication.createAccount

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusRequester
import com.mb.android.ui.common.EmailState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

class EmailImeAction(
    private val email: EmailState,
    private val focusRequester: FocusRequester,
    private val scope: CoroutineScope,
    private val scrollStateRef: Ref.ObjectRef<*>
) : (KeyboardActionScope) -> Unit {
    override fun invoke(keyboardActionScope: KeyboardActionScope) {
        email.markErrorShown()
        focusRequester.requestFocus()
        // The reference is read only when the action fires, so it must hold a ScrollState by then
        // or the cast throws.
        scrollAnimateTo(400, this.scope, this.scrollStateRef.element as ScrollState)
    }
}
