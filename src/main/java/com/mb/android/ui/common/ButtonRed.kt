/*
 * Renders a button on the red_badge color resource by passing every argument unchanged to
 * ButtonBase, so only the background differs.
 */
package com.mb.android.ui.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.mb.android.R

@Composable
fun MBButtonRed(
    onClick: () -> Unit,
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true
) {
    ButtonBase(
        onClick = onClick,
        text = text,
        backgroundColorRes = R.color.red_badge,
        modifier = modifier,
        enabled = enabled
    )
}
