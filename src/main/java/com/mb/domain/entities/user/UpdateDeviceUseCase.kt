/*
 * Writes a changed device to local storage, but only while a current user exists; with no current
 * user the call silently does nothing.
 */
package com.mb.domain.entities.user

import com.mb.domain.architecture.BaseUseCase
import com.mb.domain.entities.device.Device

class UpdateDeviceUseCase(private val storageRepo: StorageActions) :
    BaseUseCase<UpdateDeviceUseCase.Params, Unit>() {

    override suspend fun run(params: Params) {
        val currentUser = storageRepo.getCurrentUser()
        if (currentUser != null) {
            storageRepo.updateDevice(params.device)
        }
    }

    data class Params(val device: Device)

}
