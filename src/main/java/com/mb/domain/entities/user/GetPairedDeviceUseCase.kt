/*
 * Finds a stored device for the current local user by the requested address, returning null when
 * no user is stored.
 */
package com.mb.domain.entities.user

import com.mb.domain.architecture.BaseUseCase
import com.mb.domain.entities.device.Device

class GetPairedDeviceUseCase(
    private val storageRepo: StorageActions
) : BaseUseCase<GetPairedDeviceUseCase.Params, Device>() {
    override suspend fun run(params: Params): Device? {
        val currentUser = storageRepo.getCurrentUser()
        if (currentUser != null) {
            // The device lookup pairs the user's email with the requested address.
            return storageRepo.getDevice(currentUser.email, params.address)
        }
        return null
    }

    data class Params(val address: String)
}
