/*
 * Pads a composable horizontally by start and end amounts given in dp. The child is measured in
 * the space left after both paddings, then reported that much wider and placed shifted right by
 * the start padding. A child measuring zero by zero keeps width 0, so an absent icon takes no
 * space.
 */
package com.mb.android.ui.common

import androidx.compose.ui.layout.LayoutModifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.platform.InspectorValueInfo
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.constrainWidth
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.offset

/**
 * An optional padding around the leading and trailing icon to obtain the desired
 * sizing and spacing.
 */
@Suppress("unused")
internal class IconPaddingModifier(
    private val startPadding: Float,
    private val endPadding: Float,
    inspectorInfo: InspectorInfo.() -> Unit
) : LayoutModifier, InspectorValueInfo(inspectorInfo) {

    override fun MeasureScope.measure(
        measurable: Measurable,
        constraints: Constraints
    ): MeasureResult {
        // Paddings are rounded to whole pixels at the current density; at density 2, values of 4f
        // and 8f give 8 and 16 px, 24 px in total.
        val start = startPadding.dp.roundToPx()
        val end = endPadding.dp.roundToPx()
        val horizontal = start + end
        // The child's width constraints shrink by the total padding, so in that example a max
        // width of 100 px becomes 76.
        val placeable = measurable.measure(constraints.offset(horizontal = -horizontal))

        // The padding is dropped only when both width and height are zero; a child with zero width
        // but some height still gets the full padding.
        val width = if (placeable.width == 0 &&
            placeable.height == 0
        ) {
            0
        } else {
            // The padded width is clamped back into the incoming constraints: a 50 px child gives
            // 74 px, which fits within a max of 100.
            constraints.constrainWidth(placeable.width + horizontal)
        }

        // Height passes through without padding. The child sits at y 0 with x equal to the start
        // padding, so the end padding is the space left on its right.
        return layout(
            width, placeable.height,
            placementBlock = {
                placeable.place(startPadding.dp.roundToPx(), 0)
            }
        )
    }

}
