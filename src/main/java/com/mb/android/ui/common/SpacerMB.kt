/*
 * Inserts empty vertical space of the given height, using the padding_medium dimension resource
 * when no height is passed, with no width or content of its own.
 */
package com.mb.android.ui.common

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp
import com.mb.android.R

@Composable
fun SpacerMB(height: Dp = dimensionResource(id = R.dimen.padding_medium)) {
    val modifier = Modifier.height(height)

    Spacer(modifier = modifier)
}
