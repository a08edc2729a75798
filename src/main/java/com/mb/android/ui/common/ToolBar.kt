package com.mb.android.ui.common

import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Top bar with an optional back arrow; the empty actions slot keeps the title centred.
 */
@Composable
fun ToolBar(title: String, back: Boolean, onBack: () -> Unit) {
    TopAppBar(
        title = { Text(title) },
        navigationIcon = if (back) { { IconButton(onClick = onBack, content = ComposableSingletons_ToolBarKt_lambda_1_1.`lambda-1`) } } else null,
        actions = ComposableSingletons_ToolBarKt_lambda_3_1.`lambda-3`,
        backgroundColor = Color.Transparent,
        elevation = 0.dp
    )
}
