/*
 * Logs a user in with the given credentials, then caches the authenticated user in storage.
 */
package com.mb.domain.entities.user

import com.mb.domain.architecture.BaseUseCase

class SignInUseCase(private val userRepo: UserActions,
                         private val storageRepo: StorageActions): BaseUseCase<SignInUseCase.Params, Unit>() {
    data class Params (val username: String, val password: String)

    override suspend fun run(params: Params) {
        userRepo.login(params.username, params.password)
        /**
         * Runs after login returns; if no authenticated user comes back, storage is left
         * untouched.
         */
        userRepo.getAuthenticatedUser()?.also { storageRepo.saveUser(it) }
    }
}
