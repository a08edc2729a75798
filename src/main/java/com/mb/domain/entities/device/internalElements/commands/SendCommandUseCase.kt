/*
 * Forwards a Command to the active device through DeviceActions, but only while that device
 * reports its power state as Control.On.
 */
package com.mb.domain.entities.device.internalElements.commands

import com.mb.domain.architecture.BaseUseCase
import com.mb.domain.entities.device.DeviceActions
import com.mb.domain.entities.device.internalElements.Control
import com.mb.domain.errors.DeviceControlErrorKind
import com.mb.domain.errors.LocalizedDomainError

class SendCommandUseCase(private val deviceRepo: DeviceActions): BaseUseCase<Command, Unit>() {
    override suspend fun run(params: Command) {
        val deviceInfo = deviceRepo.getActiveDevice()
        // A null active device or any other power state skips sending entirely and returns without
        // error.
        if (deviceInfo?.powerState == Control.On) {
            // A false result from the repository is turned into a couldNotSendCommand
            // DeviceControlError.
            if (!deviceRepo.sendDeviceControlCommand(params)) {
                throw LocalizedDomainError.DeviceControlError(DeviceControlErrorKind.couldNotSendCommand)
            }
        }
    }
}
