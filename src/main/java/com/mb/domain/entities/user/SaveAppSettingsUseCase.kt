/*
 * Saves app settings under the stored current user's login, optionally tied to an address.
 */
package com.mb.domain.entities.user

import com.mb.domain.architecture.BaseUseCase

class SaveAppSettingsUseCase(
    private val storageRepo: StorageActions
): BaseUseCase<SaveAppSettingsUseCase.Params, Unit>() {
    data class Params(
        val address: String? = null,
        val appSettingsEntity: AppSettingsEntity
    )

    override suspend fun run(params: Params) {
        /**
         * With no stored user nothing is saved, and the call still completes without error.
         */
        storageRepo.getCurrentUser()?.let {
            storageRepo.saveDeviceSettingsForUser(it.login, params.address, params.appSettingsEntity)
        }
    }
}
