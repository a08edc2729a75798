/*
 * Composable eye icon for the confirm-password field. It picks the opened or closed drawable from
 * a MutableState<Boolean>, the same kind of flag that ToggleConfirmPasswordVisibility inverts.
 */
package com.mb.android.authentication.createAccount

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import com.mb.android.R

/** Иконка показать/скрыть подтверждённый пароль. */
internal class ConfirmPasswordVisibilityIcon(
    private val confirmPasswordVisible: MutableState<Boolean>
) {

    @Composable
    operator fun invoke() {
        // Reading .value during composition subscribes this icon to the state, so flipping it
        // recomposes and swaps the drawable. True gives eye_icon_opened.
        val icon: Painter = if (confirmPasswordVisible.value) {
            painterResource(R.drawable.eye_icon_opened)
        } else {
            painterResource(R.drawable.eye_icon)
        }

        Image(
            painter = icon,
            contentDescription = ""
        )
    }
}
