/*
 * Inverts the confirm-password visibility flag on each call, so two calls restore the starting
 * value. It can be used directly as a () -> Unit click handler.
 */
package com.mb.android.authentication.createAccount

import androidx.compose.runtime.MutableState

/** Переключение видимости подтверждённого пароля. */
internal class ToggleConfirmPasswordVisibility(
    private val confirmPasswordVisible: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        confirmPasswordVisible.value = !confirmPasswordVisible.value
    }
}
