/*
 * Returns the device that DeviceActions reports as active, which may be null.
 */
package com.mb.domain.entities.device

import com.mb.domain.architecture.BaseUseCase

class GetActiveDeviceUseCase(val deviceActions: DeviceActions) :
    BaseUseCase<Unit, Device?>() {

    override suspend fun run(params: Unit): Device? {
        return deviceActions.getActiveDevice()
    }
}
