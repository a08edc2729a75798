/*
 * Composable eye icon for the password field. It shows eye_icon_opened while passwordVisible is
 * true and eye_icon otherwise, and is called like a function through its invoke operator.
 */
package com.mb.android.authentication.createAccount

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import com.mb.android.R

/** Иконка показать/скрыть пароль. */
internal class PasswordVisibilityIcon(
    private val passwordVisible: MutableState<Boolean>
) {

    @Composable
    operator fun invoke() {
        // passwordVisible is read during composition, so a TogglePasswordVisibility or
        // MatchFailedAction built on the same state recomposes this icon.
        val icon: Painter = if (passwordVisible.value) {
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
