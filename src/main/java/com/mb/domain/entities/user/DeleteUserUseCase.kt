/*
 * Deletes the account through the user repository and then removes the matching local record by
 * login.
 */
package com.mb.domain.entities.user

import com.mb.domain.architecture.BaseUseCase

class DeleteUserUseCase(
    private val userRepo: UserActions,
    private val storageRepo: StorageActions
) : BaseUseCase<Unit, Boolean>() {
    override suspend fun run(params: Unit): Boolean {
        // Captured before deletion so its login is still available for the local cleanup
        // afterwards.
        val currentUser = userRepo.getAuthenticatedUser()
        val didDelete = userRepo.deleteUser()
        // Local data is kept when the remote delete reports false or no user was authenticated,
        // and the returned flag reflects only the remote delete.
        if (didDelete && currentUser != null) {
            storageRepo.deleteUser(currentUser.login)
        }
        return didDelete
    }
}
