/*
 * Attaches the session to the smoker device it receives and starts observing that device's
 * connection state. A null device skips the attach, but observation still starts.
 */
package com.mb.android.sessionGraph

import com.mb.domain.architecture.ObserverRegistration
import com.mb.domain.entities.device.DeviceCallbacks
import com.mb.domain.entities.device.DeviceSession
import com.mb.domain.entities.device.control.state.DeviceConnectionStateEntity
import com.mb.domain.entities.device.internalElements.SmokerDevice
import com.mb.domain.errors.LocalizedDomainError

class FinishSetupSessionHandler(
    private val session: DeviceSession,
    private val viewModel: SessionGraphViewModel,
) : (DeviceCallbacks?) -> Unit {
    override fun invoke(device: DeviceCallbacks?) {
        (device as SmokerDevice?)?.addSession(session)
        // The registration is built only on the first call and kept on the view model, so later
        // calls reuse it. Each event it receives is cast and handed to one
        // ObserveActiveDeviceHandler bound to the same view model.
        if (viewModel.finishSetupUseCase == null) {
            val observer = ObserveActiveDeviceHandler(
                viewModel = viewModel
            )
            viewModel.finishSetupUseCase = ObserverRegistration(SessionGraphViewModel.TAG) { entity, error ->
                observer(entity as DeviceConnectionStateEntity?, error as LocalizedDomainError?)
            }
        }

        viewModel.finishSetupUseCase?.let {
            DeviceConnectionStateEntity(
                viewModel.deviceRepository
            ).observe(it, true)
        }
    }
}
