/*
 * Copies the user reported by the user repository into local storage, skipping the save when a
 * user with the same login is already stored.
 */
package com.mb.domain.entities.user

import com.mb.domain.architecture.BaseUseCase

class AddAuthenticatedUserUseCase(
    private val userRepo: UserActions,
    private val storageRepo: StorageActions
) : BaseUseCase<Unit, Unit>() {
    override suspend fun run(params: Unit) {
        // Nothing happens when no user is authenticated.
        userRepo.getAuthenticatedUser()?.let { entity ->
            if (storageRepo.getUser(entity.login) == null) {
                storageRepo.saveUser(entity)
            }
        }
    }
}
