package com.mb.android.sessionGraph

import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable

internal class BackButtonContent(private val navController: n0.r_2) {

    @Composable
    operator fun invoke() {
        // A new BackIconAction is built on each recomposition; it holds only navController.
        IconButton(
            onClick = BackIconAction(
                navController
            ),
            content = ViewSessionsComposables.backIcon
        )
    }

}
