/*
 * Positions the already-measured parts of the outlined text field in one placement pass, as a
 * lambda a measure policy can hand to layout(). Icons sit vertically centred at the two edges, and
 * text and hint start right after the leading icon. The label is interpolated by labelProgress
 * between its resting spot and the top border. All pixel offsets derive from
 * TextFieldContentPadding, converted with the density of the captured MeasureScope.
 */
package com.mb.android.ui.common

import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import kotlin.math.roundToInt

internal class IconsPlacementBlock(
    private val constraintHeight: Int,
    private val layoutWidth: Int,
    private val leadingPlaceable: Placeable?,
    private val trailingPlaceable: Placeable?,
    private val textPlaceable: Placeable,
    private val labelPlaceable: Placeable?,
    private val hintPlaceable: Placeable?,
    private val labelProgress: Float,
    private val labelCentered: Boolean,
    private val measureScope: MeasureScope
) : (Placeable.PlacementScope) -> Unit {
    /**
     * An absent leading icon counts as zero width, so text and label then start at the left edge.
     */
    private fun leadingContentPlaceableWidth(placeable: Placeable?) = placeable?.width ?: 0

    override fun invoke(scope: Placeable.PlacementScope) {
        with(scope) {
            // A Dp needs a Density to become pixels, taken here from the captured MeasureScope.
            val paddingPx = with(measureScope) {
                TextFieldContentPadding.toPx()
            }
            // Whole-pixel top offset used for label, text and hint whenever labelCentered is
            // false.
            val baseLine = paddingPx.roundToInt()

            // placed center vertically at the start edge
            if (leadingPlaceable != null) {
                leadingPlaceable.placeRelative(
                    0,
                    Alignment.CenterVertically.align(leadingPlaceable.height, constraintHeight)
                )
            }

            // placed center vertically and to the end edge horizontally
            if (trailingPlaceable != null) {
                trailingPlaceable.placeRelative(
                    layoutWidth - trailingPlaceable.width,
                    Alignment.CenterVertically.align(trailingPlaceable.height, constraintHeight)
                )
            }

            // the label moves from its resting place onto the top border as labelProgress goes to 1
            if (labelPlaceable != null) {
                // Worked example: baseLine 32, label height 40 and progress 0.5 give 32 × 0.5 − 20
                // × 0.5 = 6. At progress 1 the result is −20, so the label's middle sits on the
                // top edge. height / 2 is integer division, so an odd height of 41 also uses 20.
                val labelY = (if (labelCentered) {
                    Alignment.CenterVertically.align(labelPlaceable.height, constraintHeight)
                } else baseLine).toFloat() * (1 - labelProgress) -
                        labelPlaceable.height / 2 * labelProgress
                // Starts after the leading icon plus padding and slides to just the padding as
                // progress reaches 1, the x around which the border gap is cut.
                val labelX =
                    leadingContentPlaceableWidth(
                        leadingPlaceable
                    ) * (1 - labelProgress) + paddingPx
                labelPlaceable.placeRelative(labelX.roundToInt(), labelY.roundToInt())
            }

            // placed after the leading icon
            val textPlaceableX =
                leadingContentPlaceableWidth(leadingPlaceable)
            val textVerticalPosition =
                if (labelCentered) {
                    Alignment.CenterVertically.align(textPlaceable.height, constraintHeight)
                } else baseLine
            textPlaceable.placeRelative(textPlaceableX, textVerticalPosition)

            // The hint uses the same x and the same vertical rule as the text, so it overlays the
            // text area exactly.
            if (hintPlaceable != null) {
                val hintPlaceableY =
                    if (labelCentered) {
                        Alignment.CenterVertically.align(hintPlaceable.height, constraintHeight)
                    } else baseLine
                hintPlaceable.placeRelative(textPlaceableX, hintPlaceableY)
            }
        }
    }
}
