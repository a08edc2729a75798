/*
 * Keyboard action for a validated text field: when the IME action fires, it marks the field's
 * error as shown and clears the field's focused flag. It then moves focus to the next field
 * through the requester and scrolls to 300.
 */
package com.mb.android.authentication.createAccount

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusRequester
import com.mb.android.ui.common.ValidatedTextFieldState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/** Действие клавиатуры для поля: показывает ошибку, снимает с него фокус, переводит фокус дальше и прокручивает экран. */
internal class FieldImeAction(
    private val state: ValidatedTextFieldState,
    private val requester: FocusRequester,
    private val scope: CoroutineScope,
    private val scrollStateRef: Ref.ObjectRef<ScrollState>
) : (KeyboardActionScope) -> Unit {

    override fun invoke(p1: KeyboardActionScope) {
        state.markErrorShown()
        state.setFocused(false)

        requester.requestFocus()

        // The ScrollState is read from the Ref each time the action runs, not when it is built, so
        // the holder can set or replace it after this object is created.
        scrollAnimateTo(
            300,
            scope,
            scrollStateRef.element
        )
    }
}
