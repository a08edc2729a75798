/*
 * Callback that hides the error dialog by setting the shared showError state to false.
 */
package com.mb.android.authentication.createAccount

import androidx.compose.runtime.MutableState

class DismissErrorDialog(
    private val showError: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        this.showError.value = false
    }
}
