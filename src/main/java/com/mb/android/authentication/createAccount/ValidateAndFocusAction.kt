/*
 * Minimal IME action that marks the current field's error as shown and moves focus to the next
 * field. Unlike FieldImeAction, it neither clears the focused flag nor scrolls.
 */
package com.mb.android.authentication.createAccount

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusRequester
import com.mb.android.ui.common.ValidatedTextFieldState

/** Показывает ошибку текущего поля и переводит фокус на следующее. */
internal class ValidateAndFocusAction(
    private val state: ValidatedTextFieldState,
    private val requester: FocusRequester
) : (KeyboardActionScope) -> Unit {

    /**
     * with(state) makes markErrorShown resolve on the field state, and the block yields Unit.
     */
    override fun invoke(p1: KeyboardActionScope): Unit = with(state) {
        markErrorShown()
        requester.requestFocus()
    }
}
