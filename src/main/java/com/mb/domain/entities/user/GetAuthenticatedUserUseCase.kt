/*
 * Returns the current user from local storage, or null when none is saved, without consulting the
 * user repository.
 */
package com.mb.domain.entities.user

import com.mb.domain.architecture.BaseUseCase

class GetAuthenticatedUserUseCase(
    private val storageRepo: StorageActions
) : BaseUseCase<Unit, UserEntity>() {
    override suspend fun run(params: Unit): UserEntity? {
        return storageRepo.getCurrentUser()?.let { it }
    }
}
