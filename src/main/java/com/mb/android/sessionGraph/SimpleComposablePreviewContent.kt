package com.mb.android.sessionGraph

import android.content.Context
import androidx.compose.runtime.Composable

internal class SimpleComposablePreviewContent(private val context: Context) {

    @Composable
    operator fun invoke() {
        // A new view model is created on every recomposition, since it isn't remembered.
        ViewSessionsScene(
            viewSessionsViewModel = ViewSessionsViewModel(0),
            navController = n0.r_2(context),
            navigateTo = SimpleComposablePreviewNoop
        )
    }
}
