/*
 * Composable lambda that draws the filter drawable untinted, with "Filter sessions" as its
 * accessibility description.
 */
package com.mb.android.sessionGraph

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.mb.android.R

internal val FilterSessionsIcon: @Composable () -> Unit = {
    Icon(painterResource(R.drawable.ic_filter), "Filter sessions", tint = Color.Unspecified)
}
