/*
 * When the sessions load fails, logs the error, sets an empty filtered list and clears the loading
 * and refreshing flags. The screen then shows no sessions.
 */
package com.mb.android.sessionGraph

import app.log.LogRouter

internal class LoadSessionsErrorLambda(
    private val viewModel: ViewSessionsViewModel
) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        LogRouter.logWithDefaultType(
            "ViewSessionsViewModel",
            "getPairedDevices error: $error"
        )
        viewModel.filteredSessions.value = listOf()
        viewModel.loadingState.value = false
        viewModel.refreshing.value = false
    }
}
