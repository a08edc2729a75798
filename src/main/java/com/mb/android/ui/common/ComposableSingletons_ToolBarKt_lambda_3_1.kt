/*
 * Provides a composable with a RowScope receiver that adds a fixed 68dp empty gap, so it can be
 * passed as content for a toolbar's Row.
 */
package com.mb.android.ui.common

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ComposableSingletons_ToolBarKt_lambda_3_1 {
    val `lambda-3`: @Composable RowScope.() -> Unit = {
        Spacer(modifier = Modifier.width(68.dp))
    }
}
