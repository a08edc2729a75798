/*
 * Measures a text field's children by layoutId, sizes the field around them and hands the
 * placeables to IconsPlacementBlock, which positions them. The leading and trailing icons are
 * measured first because the other children get only the width left over. The label's width is
 * reported through onLabelMeasured during measurement, before the text and hint are measured.
 */
package com.mb.android.ui.common

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.constrainWidth
import androidx.compose.ui.unit.offset

/**
 * Measures the icons first; text, label and hint share the width left between them, inside the
 * content padding. The label's width goes to onLabelMeasured for the border gap.
 */
internal class IconsMeasurePolicy(
    private val labelProgress: Float,
    private val singleLine: Boolean,
    private val onLabelMeasured: (Int) -> Unit
) : MeasurePolicy {
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        val padding = TextFieldContentPadding.roundToPx()
        // Zero minimums let each child be smaller than the field; otherwise a fixed-size field
        // would force every child to its full size.
        val loose = constraints.copy(minWidth = 0, minHeight = 0)
        val leading = measurables.find { it.layoutId == "leading" }?.measure(loose)
        val trailing = measurables.find { it.layoutId == "trailing" }?.measure(loose)
        val iconsWidth = (leading?.width ?: 0) + (trailing?.width ?: 0)
        // The other children lose the icons' width and the padding on both sides vertically: with
        // a 300 px maximum width, 48 + 48 px icons and 16 px padding, they get 204 px wide and 32
        // px less height.
        val inner = loose.offset(-iconsWidth, -padding * 2)
        val label = measurables.find { it.layoutId == "Label" }?.measure(inner)
        // Runs on every measure pass, and not at all when there is no label.
        label?.let { onLabelMeasured(it.width) }
        // first throws if no child has the TextField id, so that child is required while icons,
        // label and hint are optional.
        val text = measurables.first { it.layoutId == "TextField" }.measure(inner)
        val hint = measurables.find { it.layoutId == "Hint" }?.measure(inner)
        // Width is the icons plus the widest of text, hint and label, coerced into the incoming
        // constraints.
        val width = constraints.constrainWidth(iconsWidth + maxOf(text.width, hint?.width ?: 0, label?.width ?: 0))
        // Height fits the tallest icon or the padded text or hint; the label's height is not
        // counted.
        val height = constraints.constrainHeight(
            maxOf(leading?.height ?: 0, trailing?.height ?: 0, text.height + padding * 2, (hint?.height ?: 0) + padding * 2)
        )
        // Positions are worked out in the placement block, which receives both measured sizes and
        // this scope.
        return layout(width, height, placementBlock = IconsPlacementBlock(
            height, width, leading, trailing, text, label, hint, labelProgress, singleLine, this
        ))
    }
}
