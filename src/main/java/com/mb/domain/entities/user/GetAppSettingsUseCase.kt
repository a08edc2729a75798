/*
 * Looks up the stored settings for the current user's login and an optional device address,
 * returning null when no user is stored.
 */
package com.mb.domain.entities.user

import com.mb.domain.architecture.BaseUseCase

class GetAppSettingsUseCase(
    private val storageRepo: StorageActions
) : BaseUseCase<GetAppSettingsUseCase.Params, AppSettingsEntity>(){
    override suspend fun run(params: Params): AppSettingsEntity? {
        val currentUser = storageRepo.getCurrentUser()
        if (currentUser != null) {
            return storageRepo.getDeviceSettingsForUser(currentUser.login, params.address)
        }
        return null
    }

    /**
     * The address defaults to null, and how null is treated is left to the storage lookup.
     */
    data class Params(val address: String? = null)
}
