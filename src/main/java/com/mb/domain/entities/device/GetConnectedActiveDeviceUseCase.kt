/*
 * Returns the active device only while its connection state is CONNECTED or DEVICE_DATA_UPDATED,
 * and null in every other state.
 */
package com.mb.domain.entities.device

import com.mb.domain.architecture.BaseUseCase
import com.mb.domain.entities.device.control.state.DeviceConnectionState

class GetConnectedActiveDeviceUseCase(val deviceActions: DeviceActions) :
    BaseUseCase<Unit, Device?>() {

    override suspend fun run(params: Unit): Device? {
        val activeDeviceConnectionState = deviceActions.getActiveDeviceConnectionState()
        // A null connection state matches neither value, so it also gives a null result.
        return if (activeDeviceConnectionState == DeviceConnectionState.CONNECTED ||
            activeDeviceConnectionState == DeviceConnectionState.DEVICE_DATA_UPDATED) {
            deviceActions.getActiveDevice()
        } else {
            null
        }
    }
}
