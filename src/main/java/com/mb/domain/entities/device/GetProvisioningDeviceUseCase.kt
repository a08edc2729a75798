/*
 * Exposes the device that DeviceActions holds for Bluetooth provisioning as a use case, and the
 * result may be null.
 */
package com.mb.domain.entities.device

import com.mb.domain.architecture.BaseUseCase

class GetProvisioningDeviceUseCase(val deviceActions: DeviceActions) :
    BaseUseCase<Unit, Device?>() {

    override suspend fun run(params: Unit): Device? {
        return deviceActions.getBLEProvisioningDevice()
    }
}
