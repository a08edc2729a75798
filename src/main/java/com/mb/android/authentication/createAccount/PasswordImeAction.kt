/*
 * IME action for the password field: it marks the password error as shown, sends focus to the next
 * field through the requester and scrolls to 600.
 */
package com.mb.android.authentication.createAccount

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusRequester
import com.mb.android.ui.common.PasswordState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/** Действие клавиатуры для пароля: показывает ошибку, переносит фокус и прокручивает экран. */
internal class PasswordImeAction(
    private val state: PasswordState,
    private val requester: FocusRequester,
    private val scope: CoroutineScope,
    private val scrollStateRef: Ref.ObjectRef<ScrollState>
) : (KeyboardActionScope) -> Unit {

    override fun invoke(p1: KeyboardActionScope) {
        // Unlike FieldImeAction, this action does not clear the password state's focused flag
        // first. Only requestFocus on the next field moves focus.
        state.markErrorShown()

        requester.requestFocus()

        scrollAnimateTo(
            600,
            scope,
            scrollStateRef.element
        )
    }
}
