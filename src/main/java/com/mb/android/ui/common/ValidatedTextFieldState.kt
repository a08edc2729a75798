/*
 * Holds a text field's text, focus and error flags as Compose state, so composables reading them
 * recompose on change. An error is reported only after markErrorShown ran while canShowError was
 * true, and only while the validator rejects the current text; getErrorMessage then asks errorFor
 * for the message.
 */
package com.mb.android.ui.common

import androidx.compose.runtime.mutableStateOf

open class ValidatedTextFieldState(
    private val validator: (text: String) -> Boolean = { true },
    private val errorFor: (text: String) -> String = { "" }
) {
    @JvmField
    val text = mutableStateOf(value = "")
    // Gates markErrorShown(); errors can only be enabled once this is true
    @JvmField
    val canShowError = mutableStateOf(value = false)
    @JvmField
    val focused = mutableStateOf(value = false)
    @JvmField
    val showError = mutableStateOf(value = false)

    fun getText() = text.value

    fun isFocused() = focused.value

    fun setFocused(value: Boolean) {
        focused.value = value
    }

    // showError is never reset here, so once set, the error comes and goes with validity alone.
    fun shouldShowError(): Boolean {
        return !isValid() && showError.value
    }

    fun markErrorShown() {
        if(canShowError.value)
            showError.value = true
    }

    open fun isValid(): Boolean = validator(getText())

    open fun getErrorMessage(): String? {
        return if (shouldShowError()) errorFor(getText()) else null
    }
}
