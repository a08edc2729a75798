/*
 * Stamps a device with the current time in epoch milliseconds and saves it, only when a current
 * user is stored.
 */
package com.mb.domain.entities.device

import com.mb.domain.architecture.BaseUseCase
import com.mb.domain.entities.user.StorageActions

class UpdateLastConnectedUseCase(
    private val storageRepo: StorageActions
) : BaseUseCase<UpdateLastConnectedUseCase.Params, Unit>() {

    data class Params(
        val device: Device
    )

    override suspend fun run(params: Params) {
        storageRepo.getCurrentUser()?.let {
            // The passed Device itself is changed before it is saved.
            params.device.updateConnectionTimestamp(System.currentTimeMillis())
            storageRepo.updateDevice(params.device)
        }
    }
}
