/*
 * Returns the device connected through DeviceRepo, or null when the link is not in a connected or
 * data-updating state.
 */
package com.mb.domain.entities.device

import com.mb.data.repositories.DeviceRepo
import com.mb.domain.architecture.BaseUseCase
import com.mb.domain.entities.device.control.state.DeviceConnectionState

class DeviceActionUseCase(
    val deviceActions: DeviceRepo,
) : BaseUseCase<Unit, Device?>() {

    override suspend fun run(nothing: Unit): Device? {
        val connectionState = deviceActions.getConnectionState()
        // Any other state yields null without calling getConnectedDevice, so a stale device object
        // is never returned.
        return if (connectionState == DeviceConnectionState.CONNECTED ||
            connectionState == DeviceConnectionState.DEVICE_DATA_UPDATED ||
            connectionState == DeviceConnectionState.DEVICE_SNAPSHOT_ADDED
        ) {
            deviceActions.getConnectedDevice()
        } else null
    }
}
