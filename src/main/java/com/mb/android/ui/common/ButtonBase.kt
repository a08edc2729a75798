/*
 * Draws the app's shared button, choosing between an outlined and a filled Material button that
 * share one rounded shape, resource-based colours and an uppercase bold label.
 */
package com.mb.android.ui.common

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ButtonElevation
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mb.android.R

/**
 * enabled has no default, so every caller must pass it; a caller's modifier replaces, rather than
 * extends, the default full-width, base-height sizing.
 */
@Composable
fun ButtonBase(
    onClick: () -> Unit,
    text: String,
    backgroundColorRes: Int = R.color.black,
    borderColor: Color = Color.White,
    textColorRes: Int = R.color.white,
    outlined: Boolean = false,
    elevation: ButtonElevation? = ButtonDefaults.elevation(defaultElevation = 0.dp, pressedElevation = 0.dp),
    modifier: Modifier = Modifier.fillMaxWidth().height(dimensionResource(id = R.dimen.button_height_base)),
    enabled: Boolean
) {
    // Only the outlined branch draws the 2 dp borderColor border, and only the filled branch uses
    // elevation, whose default is 0 dp both at rest and when pressed.
    if (outlined) {
        // backgroundColorRes still fills the outlined button behind its border.
        OutlinedButton(
            onClick = onClick,
            modifier = modifier,
            enabled = enabled,
            border = BorderStroke(2.dp, borderColor),
            colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(id = backgroundColorRes)),
            shape = RoundedCornerShape(dimensionResource(R.dimen.button_corner_radius_base))
        ) {
            // The label is uppercased, so "Save" shows as "SAVE"; the filled branch repeats this
            // styling so both variants look alike.
            Text(text = text.uppercase(), color = colorResource(id = textColorRes), fontWeight = FontWeight.Bold, style = TextStyle(letterSpacing = 1.5.sp))
        }
    } else {
        // A null elevation passed here gives the button no shadow at all.
        Button(
            onClick = onClick,
            modifier = modifier,
            enabled = enabled,
            elevation = elevation,
            colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(id = backgroundColorRes)),
            shape = RoundedCornerShape(dimensionResource(R.dimen.button_corner_radius_base))
        ) {
            Text(text = text.uppercase(), color = colorResource(id = textColorRes), fontWeight = FontWeight.Bold, style = TextStyle(letterSpacing = 1.5.sp))
        }
    }
}
