/*
 * Attaches the given device to the locally stored current user, keyed by that user's login, and
 * does nothing when no user is stored.
 */
package com.mb.domain.entities.user

import com.mb.domain.architecture.BaseUseCase
import com.mb.domain.entities.device.Device

class AddDeviceUseCase(
    private val storageRepo: StorageActions
) : BaseUseCase<AddDeviceUseCase.Params, Unit>() {
    override suspend fun run(params: Params) {
        storageRepo.getCurrentUser()?.let { entity ->
            storageRepo.addDevice(params.device, entity.login)
        }
    }
    data class Params(val device: Device)
}
