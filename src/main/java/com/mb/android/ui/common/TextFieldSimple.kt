/*
 * Renders a single-line, transparent Material text field whose text, focus and error display are
 * kept in a ValidatedTextFieldState rather than in local state. On first composition a non-empty
 * initialText is copied into the validator. After that, each edit is written to validator.text and
 * the field reads its value back through getText(). Focus changes go to the validator and to the
 * optional onFocus callback, the first real focus sets canShowError, and shouldShowError() then
 * drives the error styling.
 */
package com.mb.android.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.sp
import com.mb.android.R

@Composable
fun TextFieldSimple(
    label: String,
    initialText: String = "",
    validator: ValidatedTextFieldState = remember { ValidatedTextFieldState() },
    onFocus: (() -> Unit)? = null,
    options: KeyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
    actions: KeyboardActions = KeyboardActions { },
    focusRequester: FocusRequester,
    transformation: VisualTransformation = VisualTransformation.None,
    allowSpaces: Boolean = false,
    modifier: Modifier = Modifier,
) {

    val cursorColor = remember { mutableStateOf(TextFieldValue(initialText)) }

    LaunchedEffect(validator) {
        // Keyed on the validator, so this runs again only when a different validator instance is
        // passed in. An empty initialText leaves whatever text the validator already holds.
        if (initialText != "") validator.text.value = initialText
    }


        // Unfocused label color: text_simple while the validator text is empty, hint_text once it
        // holds any text.
        val color = if(validator.getText() == "")
                    { colorResource(id = R.color.text_simple) }
                     else
                     {   colorResource(id = R.color.hint_text) }


    val valState = if(cursorColor.value.text != "")
        cursorColor.value.text
        else initialText

    val limitModifier = modifier

        .fillMaxWidth()

    // Reuses the numeric value of a dimension resource as sp, so a 14dp resource yields a 14sp
    // font.
    val style = TextStyle(fontSize = dimensionResource(id = R.dimen.font_simple_text).value.sp)

    val colors = TextFieldDefaults.textFieldColors(
        textColor = colorResource(id = R.color.text_simple),
        backgroundColor = Color.Transparent,
        cursorColor = colorResource(id = R.color.text_simple),
        errorCursorColor = colorResource(id = R.color.text_simple),
        focusedIndicatorColor = Color.Transparent,
        unfocusedIndicatorColor = Color.Transparent,
        errorIndicatorColor = Color.Transparent,
        focusedLabelColor = colorResource(id = R.color.hint_text),
        unfocusedLabelColor = color,
        errorLabelColor = colorResource(id = R.color.text_simple),
        placeholderColor = colorResource(id = R.color.text_simple),
    )

    // Every focus change, including losing focus, is reported to the validator before onFocus
    // runs.
    val modifierFinal = limitModifier
        .background(Color.Transparent)
        .focusable(enabled = true)
        .onFocusChanged { state ->
            validator.setFocused(state.hasFocus)
            if (state.hasFocus || state.isCaptured) {
                // Reached only when focus is gained or captured.
                onFocus?.invoke()
                // Capture alone triggers onFocus but does not enable errors. canShowError is never
                // reset here, so errors stay eligible after the field loses focus.
                if (state.hasFocus) {
                    validator.canShowError.value = true
                }
            }
        }
        .focusRequester(focusRequester)



    // The value comes from the validator and onValueChange writes back to it, so the same
    // validator instance must survive recompositions. Unless allowSpaces is set, all whitespace is
    // stripped from each edit, turning "a b" into "ab".
    TextField(
        value = validator.getText(),
        label = {
            if (validator.getText() != "") {
            // The label is tinted hint_text when text is present and text_simple when empty,
            // matching the unfocused label color chosen above.
            Text(
                text = label,
                color = colorResource(id = R.color.hint_text),
                fontSize = dimensionResource(id = R.dimen.font_standard_simple).value.sp
            )
            } else {
                Text(
                    text = label,
                    color = colorResource(id = R.color.text_simple),
                    fontSize = dimensionResource(id = R.dimen.font_standard_simple).value.sp
                )
            }
        },
            onValueChange = { text ->
                validator.text.value = if (allowSpaces) text else text.replace("\\s".toRegex(), "")
        },
        modifier = modifierFinal,
        textStyle = style,
        colors = colors,
        isError = validator.shouldShowError(),
        keyboardOptions = options,
        keyboardActions = actions,
        visualTransformation = transformation,
        singleLine = true,
        maxLines = 1,

    )


    }
