/*
 * Receives the paired devices and keeps, as allSessions, those with the session graph visible and
 * history shown. It then loads sessions through getDeviceUseCase using the refresh flag. The
 * result is stored in viewModel.sessions and is shown in full, or filtered by the view model's
 * address when one is set. A failed load empties the filtered list. Both paths clear loadingState
 * and refreshing.
 */
package com.mb.android.sessionGraph

import com.mb.domain.entities.device.DeviceCallbacks
import com.mb.domain.entities.device.DeviceSession
import com.mb.domain.entities.device.UserRefreshParams
import com.mb.domain.entities.device.internalElements.SmokerDevice
import kotlinx.coroutines.plus
import androidx.lifecycle.viewModelScope
import app.log.LogRouter

internal class PairedDevicesLambda(
    private val viewModel: ViewSessionsViewModel,
    private val refresh: Boolean
) : (List<DeviceCallbacks>) -> Unit {

    override fun invoke(devices: List<DeviceCallbacks>) {
        // Each device is cast to SmokerDevice, so any other type throws.
        viewModel.allSessions.value =
            devices.filter { (it as SmokerDevice).isSessionGraphVisible() && it.isShowHistory() }
        // This handler does the same reset as LoadSessionsErrorLambda.
        val error = viewModel.newErrorHandler { error ->
            LogRouter.logWithDefaultType(
                "ViewSessionsViewModel",
                "getAllSessions error: $error"
            )
            viewModel.filteredSessions.value = listOf()
            viewModel.loadingState.value = false
            viewModel.refreshing.value = false
        }
        viewModel.getDeviceUseCase.invoke(
            viewModel.viewModelScope + error,
            UserRefreshParams(refresh),
        ) { deviceSessions ->
            @Suppress("UNCHECKED_CAST")
            viewModel.sessions = deviceSessions as List<DeviceSession>
            // The address is read when the result arrives, not when this lambda was built.
            val mac = viewModel.address
            // A null or empty address shows every loaded session unfiltered.
            if (mac.isNullOrEmpty()) {
                viewModel.filteredSessions.value = viewModel.sessions
            } else {
                LogRouter.logWithDefaultType(
                    "ViewSessionsViewModel",
                    "Init - there's a mac address $mac"
                )
                viewModel.filterByMacAddress(mac)
            }
            viewModel.loadingState.value = false
            viewModel.refreshing.value = false
        }
    }
}
