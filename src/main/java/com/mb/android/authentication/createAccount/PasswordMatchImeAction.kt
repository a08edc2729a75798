/*
 * IME action for the confirm-password field. It marks the match error as shown, releases the
 * requester's focus and hides the soft keyboard, then scrolls to 500 instead of moving focus to
 * another field.
 */
package com.mb.android.authentication.createAccount

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.mb.android.ui.common.PasswordMatchValidator
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/** Действие клавиатуры для подтверждения пароля: показывает ошибку, снимает фокус, прячет клавиатуру и прокручивает экран. */
internal class PasswordMatchImeAction(
    private val state: PasswordMatchValidator,
    private val requester: FocusRequester,
    private val keyboardController: SoftwareKeyboardController?,
    private val scope: CoroutineScope,
    private val scrollStateRef: Ref.ObjectRef<ScrollState>
) : (KeyboardActionScope) -> Unit {

    override fun invoke(p1: KeyboardActionScope) {
        state.markErrorShown()
        // freeFocus releases focus held by the requester's node, where the other IME actions call
        // requestFocus.
        requester.freeFocus()
        // The controller is nullable; when it is null the keyboard is left as it is and the scroll
        // still runs.
        keyboardController?.hide()

        scrollAnimateTo(
            500,
            scope,
            scrollStateRef.element
        )
    }
}
