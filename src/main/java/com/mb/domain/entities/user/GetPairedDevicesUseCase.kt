/*
 * Looks up the stored current user and returns the devices stored under that user's email.
 */
package com.mb.domain.entities.user

import com.mb.domain.architecture.BaseUseCase
import com.mb.domain.entities.device.Device

class GetPairedDevicesUseCase(
        private val storageRepo: StorageActions
): BaseUseCase<Unit, List<Device>>() {
    data class Params(val email: String)

    override suspend fun run(params: Unit): List<Device> {
        /**
         * With no stored user this yields an empty list rather than null.
         */
        return storageRepo.getCurrentUser()?.

        let {
            storageRepo.getDevicesForUser(it.email)
        } ?: emptyList()
    }
}
