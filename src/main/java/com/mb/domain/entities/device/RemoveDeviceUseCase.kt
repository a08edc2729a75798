/*
 * Removes a device by address, first from storage for the current user and then from userRepo.
 */
package com.mb.domain.entities.device

import com.mb.domain.architecture.BaseUseCase
import com.mb.domain.entities.user.StorageActions
import com.mb.domain.entities.user.UserActions

class RemoveDeviceUseCase(
    private val storageRepo: StorageActions,
    private val userRepo: UserActions) :
    BaseUseCase<RemoveDeviceUseCase.Params, Unit>() {

    override suspend fun run(params: Params) {
        // With no current user the storage removal is skipped, but userRepo.removeDevice still
        // runs.
        storageRepo.getCurrentUser()?.run {
            storageRepo.removeDevice(params.address, login)
        }
        userRepo.removeDevice(params.address)
    }

    data class Params(val address: String)
}
