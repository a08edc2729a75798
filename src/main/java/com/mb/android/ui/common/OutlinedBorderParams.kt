/*
 * Holds an outlined field's border width, border color and measured label width in Compose state,
 * so composables reading them redraw on change. The label width starts at 0 and the corner radius
 * is fixed.
 */
package com.mb.android.ui.common

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

@Stable
internal class OutlinedBorderParams(
    initialBorderWidth: Dp,
    initialColor: Color,
) {
    val borderWidth: MutableState<Dp> = mutableStateOf(initialBorderWidth)
    val borderColor: MutableState<Color> = mutableStateOf(initialColor)
    val cornerRadius = OutlinedTextFieldCornerRadius
    val labelWidth: MutableState<Float> = mutableStateOf(0f)
}
