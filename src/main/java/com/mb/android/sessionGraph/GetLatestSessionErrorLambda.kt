/*
 * Logs errors from loading the latest session. For a CAS connection timeout it posts a delayed
 * reconnect to the constructor's MAC address, up to three times. Any other error is only logged.
 */
package com.mb.android.sessionGraph

import com.mb.data.repositories.DeviceRepo
import com.mb.domain.errors.CASErrorKind
import com.mb.domain.errors.LocalizedDomainError
import com.mb.domain.notifier.NotifierType
import app.log.LogRouter

internal class GetLatestSessionErrorLambda(
    private val viewModel: ViewSessionsViewModel,
    private val macAddress: String
) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        LogRouter.logWithDefaultType(
            ViewSessionsViewModel.TAG,
            "getLastSession error: ${error.localizedMessage}",
            NotifierType.SYSTEM_ONLY
        )
        if (error is LocalizedDomainError.CASError) {
            // loadCount lives on the view model and is shared across calls, so the retries stop
            // after counts 0, 1 and 2. These get delays of 5 s, 15 s and 30 s.
            if (error.kind == CASErrorKind.connectionTimeout && viewModel.loadCount < 3) {
                // The retry is posted on the main handler reached by casting observeDeviceUseCase
                // to DeviceRepo, so any other implementation throws.
                LogRouter.logWithDefaultType(
                    ViewSessionsViewModel.TAG,
                    "getLastSession timeout. Set up delayed retry. Retry count = ${viewModel.loadCount}",
                    NotifierType.SYSTEM_ONLY
                )
                (viewModel.observeDeviceUseCase as DeviceRepo).mainHandler.postDelayed(
                    { viewModel.connect(macAddress) },
                    // 5 seconds for first retry, then 15, then 30
                    (if (viewModel.loadCount == 0) 5000L else if (viewModel.loadCount == 1) 15000L else 30000L)
                )
                // This runs after posting, so the delay is picked from the count before this
                // retry.
                viewModel.loadCount += 1
            }
        }
    }
}
