/*
 * Grey preset of ButtonBase whose colours, border and outline can be overridden.
 */
package com.mb.android.ui.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.mb.android.R

@Composable
fun MBButtonGrey(
    onClick: () -> Unit,
    text: String,
    outlined: Boolean = false,
    borderColor: Color = Color.White,
    backgroundColorRes: Int = R.color.grey,
    textColorRes: Int = R.color.white,
    enabled: Boolean = true
) {
    // No modifier or elevation is passed, so this button always gets ButtonBase's full width, base
    // height and 0 dp elevation.
    ButtonBase(
        onClick = onClick,
        text = text,
        backgroundColorRes = backgroundColorRes,
        borderColor = borderColor,
        textColorRes = textColorRes,
        outlined = outlined,
        enabled = enabled
    )
}
