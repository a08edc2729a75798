/*
 * Runs the same steps as MatchFailedAction but ends at offset 300. It clears the focused flag on
 * two text fields and on email, marks the email error as shown, forces passwordVisible to true and
 * launches a scroll animation.
 */
package com.mb.android.authentication.createAccount

import androidx.compose.animation.core.spring
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState
import com.mb.android.ui.common.EmailState
import com.mb.android.ui.common.ValidatedTextFieldState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Снимает фокус с полей, показывает ошибку email, выставляет флаг
 * и прокручивает экран к позиции 300.
 */
internal class ValidationFailedAction(
    private val firstState: ValidatedTextFieldState,
    private val secondState: ValidatedTextFieldState,
    private val emailState: EmailState,
    private val passwordVisible: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val scrollStateRef: Ref.ObjectRef<ScrollState>
) : () -> Unit {

    override fun invoke() {
        firstState.setFocused(false)
        secondState.setFocused(false)
        emailState.setFocused(false)
        emailState.markErrorShown()

        // Set to true, never toggled, so the result is the same whatever the flag held before.
        passwordVisible.value = true

        // launch returns at once: invoke finishes before the scroll does, and cancelling the scope
        // stops the animation.
        scope.launch {
            val scroll = scrollStateRef.element

            // Stiffness 50 equals Spring.StiffnessVeryLow, giving a slow spring towards 300, with
            // the ScrollState taken from the Ref when the coroutine runs.
            scroll.animateScrollTo(300, spring(stiffness = 50.0f))
        }
    }
}
