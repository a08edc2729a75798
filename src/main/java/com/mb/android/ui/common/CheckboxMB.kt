/*
 * Draws a full-width row holding a Material checkbox and a text label, with the checked flag kept
 * in a MutableState that the caller owns. The checkbox reads that state and writes each toggle
 * back into it, so the caller sees every change and Compose recomposes the row.
 */
package com.mb.android.ui.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import com.mb.android.R

@Composable
fun CheckboxMB(
    label: String,
    checkedState: MutableState<Boolean>,
    modifier: Modifier = Modifier
) {
    // The row starts from the caller's modifier and widens to full width, with the box and label
    // centered vertically; only the box reacts to taps, since the label has no click handling.
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
            .fillMaxWidth()
    ) {
        Checkbox(
            checked = checkedState.value,
            onCheckedChange = { checkedState.value = it },
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .scale(dimensionResource(id = R.dimen.checkbox_scale).value),
            colors = CheckboxDefaults.colors(checkedColor = colorResource(id = R.color.blue_scheduler) ,
                uncheckedColor = colorResource(id = R.color.blue_dark_background),
                checkmarkColor = colorResource(id = R.color.white_default))
        )
        Text(
            text = label,
            modifier = Modifier.padding(start = 5.dp),
            color = colorResource(id = R.color.text_light)
        )
    }
}
