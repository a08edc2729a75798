/*
 * A two-argument callback that ignores its error argument and any other snapshot type. For a
 * matching snapshot it calls the use case twice in order, onConnectionFlags first and then
 * onConnectionStateChanged with the use case's reportedConnectionState and the shared
 * continuation.
 */
package com.mb.domain.entities.wifi

import com.mb.domain.entities.device.Device
import com.mb.domain.entities.device.control.state.DeviceConnectionState
import com.mb.domain.entities.device.control.state.DeviceConnectionStateEntity
import com.mb.domain.entities.device.internalElements.capabilities.CloudCommunicationCapability
import kotlinx.coroutines.CancellableContinuation

/**
 * Feeds each CONNECTION_STATE_CHANGED snapshot's Wi-Fi and cloud flags to the writer, then moves
 * it on to the state those flags report.
 */
class SendWifiCredentialsObserver(
    private val useCase: SendWifiCredentialsUseCase,
    private val continuation: CancellableContinuation<Boolean?>
) : (Any, Any?) -> Unit {
    override fun invoke(snapshot: Any, error: Any?) {
        val entity = snapshot as? DeviceConnectionStateEntity ?: return
        if (entity.deviceState != DeviceConnectionState.CONNECTION_STATE_CHANGED) return
        // Only the first CloudCommunicationCapability counts; a missing device, capability or flag
        // value ends the call silently.
        val flags = (entity.device as? Device)?.capabilities?.filterIsInstance<CloudCommunicationCapability>()
            ?.firstOrNull()?.deviceWifiAndCloudState ?: return
        useCase.onConnectionFlags(flags)
        useCase.onConnectionStateChanged(useCase.reportedConnectionState, flags, continuation)
    }
}
