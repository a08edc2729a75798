/*
 * Builds an outlined text field on BasicTextField. Its decoration box lays out icons, hint, label
 * and the inner text through IconsWithTextFieldLayout, and a drawBehind block strokes a rounded
 * border whose top edge leaves a gap for the risen label. TextFieldImpl derives focus, the
 * animated labelProgress and all colours, then calls OutlinedTextFieldLayout. The label width
 * reported through onLabelMeasured is stored in a remembered OutlinedBorderParams and read by the
 * border drawing, so measuring feeds drawing. The String overload of OutlinedTextField keeps its
 * own TextFieldValue and delegates to the Material outlined field instead.
 */
package com.mb.android.ui.common

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.material.LocalContentColor
import androidx.compose.material.Text
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.debugInspectorInfo
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.OutlinedTextField as MaterialOutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

/**
 * BorderGap reuses this value as the space left on each side of the label inside the border gap.
 */
val LabelSpacing = 4.dp
internal val BorderGap = LabelSpacing
/**
 * Added to the minimum height and used as top padding, giving the risen label room above the
 * border.
 */
internal val TextFieldPadding = 8.dp
/**
 * Horizontal padding of text and hint, the label's x offset and the reference x for the border
 * gap, so label and gap line up only while these share this value.
 */
internal val TextFieldContentPadding = 16.dp
internal val IconHorizontalPadding = 12.dp
internal val OutlinedTextFieldCornerRadius = 4.dp

internal enum class TextFieldType { Filled, Outlined }

/** Gives [content] its colour through LocalContentColor. */
@Composable
internal fun Decoration(contentColor: Color, content: @Composable () -> Unit) =
    CompositionLocalProvider(LocalContentColor provides contentColor, content = content)

/**
 * Passes the dp amounts as plain floats (12.dp becomes 12f) to IconPaddingModifier and names the
 * modifier iconPadding for the inspector.
 */
internal fun Modifier.iconPadding(start: Dp = 0.dp, end: Dp = 0.dp) =
    then(IconPaddingModifier(start.value, end.value, debugInspectorInfo { name = "iconPadding" }))

/**
 * The outlined field: the label rises onto the border while the field is focused or holds text;
 * labelValue is shown as the label when no label is given.
 */
@Composable
internal fun TextFieldImpl(
    type: TextFieldType,
    enabled: Boolean,
    readOnly: Boolean,
    isError: Boolean,
    interactionSource: MutableInteractionSource,
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    modifier: Modifier,
    singleLine: Boolean,
    textStyle: TextStyle,
    label: (@Composable () -> Unit)?,
    labelValue: String,
    visualTransformation: VisualTransformation,
    keyboardOptions: KeyboardOptions,
    keyboardActions: KeyboardActions,
    placeholder: (@Composable () -> Unit)?,
    leadingIcon: (@Composable () -> Unit)?,
    trailingIcon: (@Composable () -> Unit)?,
    shape: Shape,
    colors: TextFieldColors,
    maxLines: Int
) {
    // Read as state, so a focus change recomposes and retargets the label animation.
    val focused = interactionSource.collectIsFocusedAsState().value
    // The target is 1 when the field is focused or not empty. For example, focusing an empty field
    // animates 0 → 1 and blurring it animates back, while a field holding text stays at 1.
    val labelProgress = animateFloatAsState(if (focused || value.text.isNotEmpty()) 1f else 0f).value
    val labelColor = colors.labelColor(enabled, isError, interactionSource).value
    val placeholderColor = colors.placeholderColor(enabled).value
    // Arguments are positional and must follow OutlinedTextFieldLayout's parameter order. The
    // placeholder is passed only while the text is empty and the label has fully risen, wrapped so
    // the Modifier it receives lands on a Box. The label slot is never null: without label,
    // Text(labelValue) is used. The border is 2dp while focused, else 1dp.
    OutlinedTextFieldLayout(
        modifier.background(colors.backgroundColor(enabled).value, shape),
        value, onValueChange, enabled, readOnly, keyboardOptions, keyboardActions,
        textStyle.copy(color = colors.textColor(enabled).value), singleLine, maxLines,
        visualTransformation, interactionSource,
        placeholder?.takeIf { value.text.isEmpty() && labelProgress == 1f }
            ?.let { p -> { m: Modifier -> Box(m) { Decoration(placeholderColor, p) } } },
        { Decoration(labelColor, label ?: { Text(labelValue) }) },
        leadingIcon, trailingIcon,
        colors.leadingIconColor(enabled, isError).value, colors.trailingIconColor(enabled, isError).value,
        labelProgress, if (focused) 2.dp else 1.dp,
        colors.indicatorColor(enabled, isError, interactionSource).value, colors.cursorColor(isError).value
    )
}

/**
 * Keeps the selection and composition in a [TextFieldValue] while callers only deal with plain text.
 */
@Composable
fun OutlinedTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    textStyle: TextStyle = LocalTextStyle.current,
    label: (@Composable () -> Unit)? = null,
    placeholder: (@Composable () -> Unit)? = null,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    isError: Boolean = false,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    singleLine: Boolean = false,
    maxLines: Int = Int.MAX_VALUE,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    colors: TextFieldColors = TextFieldDefaults.outlinedTextFieldColors()
) {


    // Remembered once, so selection and composition survive recomposition even though callers pass
    // only a String.
    var textFieldValueState = remember { mutableStateOf(TextFieldValue(value))}
    // The caller's String always wins for the text; only selection and composition come from the
    // stored state.
    val textFieldValue = textFieldValueState.value.copy(text = value)

    // Stores every edit but calls onValueChange only when the text differs, so cursor moves and
    // selection changes stay internal. The lambda is re-created when value or the callback
    // changes, so the comparison uses the current value.
    val onValueChangeLocal = remember(value,onValueChange) {
        { newTextFieldValue : TextFieldValue ->
            textFieldValueState.value = newTextFieldValue
            if(value != newTextFieldValue.text )
                onValueChange(newTextFieldValue.text)
        }
    }

    // Renders Material's own outlined field, not OutlinedTextFieldLayout.
    MaterialOutlinedTextField(
        value = textFieldValue,
        onValueChange = onValueChangeLocal,
        modifier,
        enabled,
        readOnly,
        textStyle,
        label,
        placeholder,
        leadingIcon,
        trailingIcon,
        isError,
        visualTransformation,
        keyboardOptions,
        keyboardActions,
        singleLine,
        maxLines,
        interactionSource = interactionSource,
        colors = colors
        )
}

/**
 * labelValue has no default and becomes the label text whenever label is null. The caller owns the
 * whole TextFieldValue, and RectangleShape is used for the background.
 */
@Composable
fun OutlinedTextField(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    textStyle: TextStyle = LocalTextStyle.current,
    label: (@Composable () -> Unit)? = null,
    labelValue: String,
    placeholder: (@Composable () -> Unit)? = null,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    isError: Boolean = false,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions(),
    singleLine: Boolean = false,
    maxLines: Int = Int.MAX_VALUE,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    colors: TextFieldColors = TextFieldDefaults.outlinedTextFieldColors()
) {
    TextFieldImpl(
        type = TextFieldType.Outlined,
        enabled = enabled,
        readOnly = readOnly,
        isError = isError,
        interactionSource = interactionSource,
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        singleLine = singleLine,
        textStyle = textStyle,
        label = label,
        labelValue = labelValue,
        visualTransformation = visualTransformation,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        placeholder = placeholder,
        leadingIcon = leadingIcon,
        trailingIcon = trailingIcon,
        shape = RectangleShape,
        colors = colors,
        maxLines = maxLines
    )
}

@Composable
private fun IconsWithTextFieldLayout(
    // The decorated text field
    textField: @Composable () -> Unit,
    // The hint shown in the text area
    placeholder: (@Composable (Modifier) -> Unit)?,
    label: (@Composable () -> Unit)?,
    leading: (@Composable () -> Unit)?,
    trailing: (@Composable () -> Unit)?,
    singleLine: Boolean,
    leadingColor: Color,
    trailingColor: Color,
    labelProgress: Float,
    onLabelMeasured: (Int) -> Unit
) {
    // Keyed on labelProgress, so a new policy is built on each animation frame of the label.
    val measurePolicy = remember(labelProgress, onLabelMeasured, singleLine) {
        IconsMeasurePolicy(labelProgress, singleLine, onLabelMeasured)
    }

    // Only the TextField child is always emitted; the icon, hint and label children appear only
    // when their slot is non-null.
    Layout({
        // Every child is tagged with a layout id so the measure policy can find it
        if (leading != null) {
            // The leading icon gets 12dp start padding and its colour through Decoration; the
            // trailing one below mirrors this with end padding.
            Box(
                modifier = Modifier
                    .layoutId("leading")
                    .iconPadding(start = IconHorizontalPadding)
            ) {
                Decoration(
                    contentColor = leadingColor,
                    content = leading
                )
            }
        }

        if (trailing != null) {
            Box(
                modifier = Modifier
                    .layoutId("trailing")
                    .iconPadding(end = IconHorizontalPadding)
            ) {
                Decoration(
                    contentColor = trailingColor,
                    content = trailing
                )
            }
        }

        if (placeholder != null) {
            // The placeholder applies this modifier itself, which carries the id and the same 16dp
            // horizontal padding as the text box, keeping hint and text aligned; TextFieldImpl's
            // wrapper puts it on a Box.
            placeholder(
                Modifier
                    .layoutId("Hint")
                    .padding(horizontal = TextFieldContentPadding)
            )
        }

        Box(
            modifier = Modifier
                .layoutId("TextField")
                .padding(horizontal = TextFieldContentPadding)
        ) {
            textField()
        }

        if (label != null) {
            // The label Box has no padding of its own; IconsPlacementBlock adds the content
            // padding to its x.
            Box(modifier = Modifier.layoutId("Label")) { label() }
        }
    },
        measurePolicy = measurePolicy
        )
}

@Composable
fun OutlinedTextFieldLayout(
    modifier: Modifier,
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    enabled: Boolean,
    readOnly: Boolean,
    keyboardOptions: KeyboardOptions,
    keyboardActions: KeyboardActions,
    textStyle: TextStyle,
    singleLine: Boolean,
    maxLines: Int = Int.MAX_VALUE,
    visualTransformation: VisualTransformation,
    interactionSource: MutableInteractionSource,
    placeholder: (@Composable (Modifier) -> Unit)?,
    label: @Composable (() -> Unit)?,
    leadingIcon: @Composable (() -> Unit)?,
    trailingIcon: @Composable (() -> Unit)?,
    leadingColor: Color,
    trailingColor: Color,
    labelProgress: Float,
    borderWidth: Dp,
    borderColor: Color,
    cursorColor: Color
) {
    // Created once with the first width and colour; the remember has no keys, so later values are
    // copied in below.
    val borderState = remember { OutlinedBorderParams(borderWidth, borderColor) }
    // Writes only when a value changed, so the drawBehind block, which reads the holder, sees the
    // current border.
    if (borderColor != borderState.borderColor.value ||
        borderWidth != borderState.borderWidth.value) {
        borderState.borderColor.value = borderColor
        borderState.borderWidth.value = borderWidth
    }

    // The top padding lies inside the minimum-size bounds and drawing comes after it. The border's
    // top edge therefore sits 8dp below the outer edge, the space the risen label, placed at minus
    // half its height, moves into.
    BasicTextField(
        value,
        onValueChange,
        modifier
            .defaultMinSize(
                minWidth = TextFieldDefaults.MinWidth,
                minHeight = TextFieldDefaults.MinHeight + TextFieldPadding
            )
            .padding(top = TextFieldPadding)
            .drawBehind {
                // Holds TextFieldContentPadding in pixels, the label's risen x, and is used to
                // locate the gap.
                val strokeWidthPx = TextFieldContentPadding.toPx()
                val borderGapStartOffset = BorderGap.toPx()
                val borderStrokeWidthPx = borderState.borderWidth.value.toPx()
                val width = size.width
                val height = size.height
                val cornerRadius = borderState.cornerRadius.toPx()
                // Clamped to half of each side, so opposite corners never overlap on a small
                // field.
                val cornerRadiusX = cornerRadius.coerceAtMost(width / 2)
                val cornerRadiusY = cornerRadius.coerceAtMost(height / 2)
                val path = Path()
                // Length of each straight top or bottom run; for example, width 200, radius 8 and
                // stroke 2 give 200 − 16 − 2 = 182.
                val rightEdgeDiff = (width - cornerRadiusX * 2) - borderStrokeWidthPx
                val bottomEdgeDiff = (height - cornerRadiusY * 2) - borderStrokeWidthPx
                val strokeWidthOffset = borderStrokeWidthPx / 2f
                // Starts on the right edge below the top-right corner, inset by half the stroke so
                // the stroke stays inside the bounds; the path then runs counter-clockwise.
                path.moveTo(width - strokeWidthOffset, cornerRadiusY + strokeWidthOffset)
                path.relativeQuadraticBezierTo(0f, -cornerRadiusY, -cornerRadiusX, -cornerRadiusY)
                // No gap is cut when the label width is zero, which is also the case at
                // labelProgress 0.
                if (borderState.labelWidth.value == 0.0f) {
                    path.relativeLineTo(-rightEdgeDiff, 0.0f)
                } else {
                    /* Label exists so we need a gap for it. */
                    /* Distance between the end of the corner and the start of the gap. */
                    val end =
                        strokeWidthPx - borderGapStartOffset - cornerRadiusX - borderStrokeWidthPx / 2

                    /* Width of the gap: the label plus the border gap on both sides. */
                    val start = 2 * borderGapStartOffset + borderState.labelWidth.value

                    /* Draw up to the gap, skip over it and draw on until the other corner is reached. */
                    if (layoutDirection == LayoutDirection.Ltr) {
                        // At density 1 with padding 16, BorderGap 4 and a 50 px label, the gap
                        // runs from x = 12 to x = 70. That leaves 4 px on each side of the label,
                        // which sits at x = 16 once risen.
                        path.relativeLineTo(
                            -rightEdgeDiff + end + start, 0.0f
                        )
                        path.relativeMoveTo(-start, 0.0f)
                        path.relativeLineTo(-end, 0.0f)
                    } else {
                        // Right to left, the same distances are measured from the right side,
                        // matching placeRelative mirroring the label.
                        path.relativeLineTo(-end, 0.0f)
                        path.relativeMoveTo(-start, 0.0f)
                        path.relativeLineTo(
                            -rightEdgeDiff + start + end, 0.0f
                        )
                    }
                }
                // The remaining segments are the top-left corner, left edge, bottom-left corner,
                // bottom edge, bottom-right corner and the right edge back up to the start.
                path.relativeQuadraticBezierTo(-cornerRadiusX, 0f, -cornerRadiusX, cornerRadiusY)
                path.relativeLineTo(0f, bottomEdgeDiff)
                path.relativeQuadraticBezierTo(
                    0f, cornerRadiusY, cornerRadiusX, cornerRadiusY
                )
                path.relativeLineTo(rightEdgeDiff, 0f)
                path.relativeQuadraticBezierTo(
                    cornerRadiusX, 0f, cornerRadiusX, -cornerRadiusY
                )
                path.relativeLineTo(0f, -bottomEdgeDiff)

                // Width and colour come from the holder updated above, not directly from the
                // parameters.
                drawPath(
                    path,
                    color = borderState.borderColor.value,
                    style = Stroke(borderStrokeWidthPx)
                )
            },
        enabled,
        readOnly,
        textStyle,
        keyboardOptions,
        keyboardActions,
        singleLine,
        maxLines,
        interactionSource = interactionSource,
        visualTransformation = visualTransformation,
        cursorBrush = SolidColor(cursorColor),
        decorationBox = { inner ->
            val onLabelMeasured = remember(labelProgress) {
                {
                        // The gap width scales with progress; for example, a 60 px label at
                        // progress 0.5 opens a 30 px gap.
                        size: Int ->
                    val labelWidth = size * labelProgress
                    // Written only on change, so equal widths leave the holder untouched.
                    if (borderState.labelWidth.value != labelWidth) {
                        borderState.labelWidth.value = labelWidth
                    }
                }
            }
            IconsWithTextFieldLayout(
                textField = inner,
                placeholder = placeholder,
                label = label,
                leading = leadingIcon,
                trailing = trailingIcon,
                singleLine = singleLine,
                leadingColor= leadingColor,
                trailingColor =trailingColor,
                labelProgress = labelProgress,
                onLabelMeasured = onLabelMeasured)
        }
    )
}
