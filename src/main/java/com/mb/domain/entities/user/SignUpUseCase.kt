/*
 * Registers a new user and, when a password is present, logs in with the email and stores the user
 * locally. It returns false only when signup yields a null or empty token; otherwise it returns
 * true.
 */
package com.mb.domain.entities.user

import com.mb.domain.architecture.BaseUseCase
import timber.log.Timber

class SignUpUseCase(
        private val userRepo: UserActions,
        private val storageRepo: StorageActions
): BaseUseCase<SignUpUseCase.Params, Boolean>() {
    data class Params(val userEntity: UserEntity)

    override suspend fun run(params: Params): Boolean {
        Timber.tag("SignUpUseCase").d("signup user ${params.userEntity} and get the okta token")
        val oktaUserToken = userRepo.signup(params.userEntity)
        /**
         * A null or empty token counts as failed signup, so login and saving are skipped.
         */
        if (oktaUserToken.isNullOrEmpty())
            return false

        Timber.tag("SignUpUseCase").d("user created successfully, now get the cas auth token")
        /**
         * Without a password, login and saving are skipped, yet the method still returns true.
         */
        params.userEntity.password?.let {
            userRepo.login(params.userEntity.email, it)
            // save user in database
            storageRepo.saveUser(params.userEntity)
        }
        return true
    }
}
