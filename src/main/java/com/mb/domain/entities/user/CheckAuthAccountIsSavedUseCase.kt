/*
 * Returns whether local storage currently holds a user, without consulting the user repository.
 */
package com.mb.domain.entities.user

import com.mb.domain.architecture.BaseUseCase

class CheckAuthAccountIsSavedUseCase(
    private val storageRepo: StorageActions
) : BaseUseCase<Unit, Boolean>() {
    override suspend fun run(params: Unit): Boolean {
        return storageRepo.getCurrentUser() != null
    }
}
