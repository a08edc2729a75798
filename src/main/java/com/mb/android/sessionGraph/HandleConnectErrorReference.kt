/*
 * Forwards any connect error to the view model's handleError.
 */
package com.mb.android.sessionGraph

internal class HandleConnectErrorReference(
    private val viewModel: ViewSessionsViewModel
) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        viewModel.handleError(error)
    }
}
