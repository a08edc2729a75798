package com.mb.android.ui.common

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * The sign-in screens' top bar: a centred title, and a back arrow only when back is true. The
 * 68.dp action spacer balances the navigation icon so the title stays centred.
 */
@Composable
fun ToolBar(title: String, back: Boolean, onBack: () -> Unit) {
    TopAppBar(
        title = { Text(text = title, modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Center) },
        navigationIcon = if (back) {
            { IconButton(onClick = onBack, content = ComposableSingletons_ToolBarKt_lambda_1_1.`lambda-1`) }
        } else null,
        actions = ComposableSingletons_ToolBarKt_lambda_3_1.`lambda-3`,
        backgroundColor = Color.Transparent,
        elevation = 0.dp
    )
}
