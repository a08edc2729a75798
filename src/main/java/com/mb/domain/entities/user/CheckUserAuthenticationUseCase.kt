/*
 * Forwards the user repository's logged-in check unchanged as this use case's nullable Boolean
 * result.
 */
package com.mb.domain.entities.user

import com.mb.domain.architecture.BaseUseCase

class CheckUserAuthenticationUseCase(
    private val userRepo: UserActions
) : BaseUseCase<Unit, Boolean>() {
    override suspend fun run(params: Unit): Boolean? {
        return userRepo.isUserLoggedIn()
    }
}
