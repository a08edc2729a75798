/*
 * Checks whether the given device is known to userActions by looking it up with the MAC address of
 * its first Bluetooth communication capability.
 */
package com.mb.domain.entities.device

import com.mb.domain.architecture.BaseUseCase
import com.mb.domain.entities.device.internalElements.capabilities.BluetoothCommunicationCapability
import com.mb.domain.entities.user.UserActions

class CheckDeviceExistsInCASUseCase(private val userActions: UserActions) :
    BaseUseCase<CheckDeviceExistsInCASUseCase.Params, Boolean>() {
    override suspend fun run(params: Params): Boolean {
        // Only the first BluetoothCommunicationCapability is used. If the device has none, the
        // method returns false without calling getDevice.
        val bleDeviceMacAddress = params.device.capabilities.filterIsInstance<BluetoothCommunicationCapability>().firstOrNull()?.macAddress ?: return false
        return userActions.getDevice(bleDeviceMacAddress) != null
    }

    data class Params(val device: Device)
}
