/*
 * Flips passwordVisible on each call, false to true and true to false; composables reading the
 * state recompose.
 */
package com.mb.android.authentication.createAccount

import androidx.compose.runtime.MutableState

/** Переключение видимости пароля. */
internal class TogglePasswordVisibility(
    private val passwordVisible: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        passwordVisible.value = !passwordVisible.value
    }
}
