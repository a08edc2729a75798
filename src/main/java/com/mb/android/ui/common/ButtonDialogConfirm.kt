/*
 * Confirm button for dialogs: filled violet background, main_probe text colour and no elevation.
 */
package com.mb.android.ui.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.mb.android.R

/**
 * The default plain Modifier replaces ButtonBase's full-width, fixed-height sizing, so the caller
 * must size this button if needed.
 */
@Composable
fun ButtonDialogConfirm(
    onClick: () -> Unit,
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true
) {
    ButtonBase(
        onClick = onClick,
        text = text,
        backgroundColorRes = R.color.violet,
        textColorRes = R.color.main_probe,
        outlined = false,
        elevation = null,
        modifier = modifier,
        enabled = enabled
    )
}
