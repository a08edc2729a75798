/*
 * Shows ViewSessionsScene with a new ViewSessionsViewModel, a NavController made from the given
 * Context and SimpleComposablePreviewHandler; nothing is remembered across recompositions.
 */
package com.mb.android.sessionGraph

import androidx.navigation.NavController
import android.content.Context
import androidx.compose.runtime.Composable

internal class SimpleComposablePreviewContent(private val context: Context) {

    @Composable
    operator fun invoke() {
        ViewSessionsScene(
            viewModel = ViewSessionsViewModel(),
            navController = NavController(context),
            onNavigateToGraph = SimpleComposablePreviewHandler
        )
    }
}
