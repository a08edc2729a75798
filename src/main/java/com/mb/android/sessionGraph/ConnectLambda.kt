/*
 * Takes the inactive device from a callback, passes it to disconnectUseCase, and then passes the
 * same device to connectionRepository. The repository call runs in the view model's scope plus an
 * error handler that routes failures to handleError. When the repository calls back with a
 * non-null device, the code logs its name, sets lastSessionId to true and clears connectingState.
 * A null input does nothing.
 */
package com.mb.android.sessionGraph

import androidx.lifecycle.viewModelScope
import com.mb.domain.entities.device.DeviceCallbacks
import com.mb.domain.entities.device.Device
import com.mb.domain.entities.device.UpdateLastConnectedUseCase
import com.mb.domain.entities.device.internalElements.SmokerDevice
import kotlinx.coroutines.plus
import app.log.LogRouter

internal class ConnectLambda(
    private val viewModel: ViewSessionsViewModel
) : (DeviceCallbacks?) -> Unit {

    override fun invoke(inactiveDevice: DeviceCallbacks?) {
        // The device is cast to Device here and to SmokerDevice later, so any other type throws.
        inactiveDevice?.let { deviceToDisconnect ->
            viewModel.disconnectUseCase.invoke(
                viewModel.viewModelScope,
                UpdateLastConnectedUseCase.Params(deviceToDisconnect as Device)
            )
            // Only this call gets the error handler; disconnectUseCase runs on the plain
            // viewModelScope.
            viewModel.connectionRepository.invoke(
                viewModel.viewModelScope + viewModel.newErrorHandler(viewModel::handleError),
                deviceToDisconnect
            ) { deviceConnect ->
                deviceConnect?.let {
                    LogRouter.logWithDefaultType(
                        ViewSessionsViewModel.TAG,
                        "connected to the cloud ${(deviceConnect as SmokerDevice).name}"
                    )
                    viewModel.lastSessionId.value = true
                    // connectingState is cleared only on a non-null result; a null result leaves
                    // it as it was.
                    viewModel.connectingState.value = false
                }
            }
        }
    }
}
