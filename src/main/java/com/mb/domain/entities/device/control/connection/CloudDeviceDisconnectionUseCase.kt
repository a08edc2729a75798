/*
 * Disconnects the active device from the cloud, but only when a device is active and its state is
 * CONNECTED or DEVICE_DATA_UPDATED; it logs the state first.
 */
package com.mb.domain.entities.device.control.connection

import com.mb.domain.architecture.BaseUseCase
import com.mb.domain.entities.device.DeviceActions
import com.mb.domain.entities.device.control.state.DeviceConnectionState
import timber.log.Timber

class CloudDeviceDisconnectionUseCase(private val deviceRepo: DeviceActions) :
    BaseUseCase<Unit, Unit>() {

    override suspend fun run(params: Unit) {
        Timber.tag("AWSDisconnectUseCase").d("AWS disconnect, current connection state ${deviceRepo.getActiveDeviceConnectionState()}")
        // With no active device, or any other state, the call does nothing. The state is read
        // again for each comparison, so it is not a single snapshot.
        if (deviceRepo.getActiveDevice() != null && (deviceRepo.getActiveDeviceConnectionState() == DeviceConnectionState.CONNECTED || deviceRepo.getActiveDeviceConnectionState() == DeviceConnectionState.DEVICE_DATA_UPDATED))
            deviceRepo.disconnectFromAWS()
    }
}
