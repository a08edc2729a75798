/*
 * Passes a push token to the user repository to create or update it, returning the repository's
 * Boolean result unchanged.
 */
package com.mb.domain.entities.user

import com.mb.domain.architecture.BaseUseCase

class SaveFirebaseCloudMessagingTokenUseCase(private val userRepo: UserActions) : BaseUseCase<SaveFirebaseCloudMessagingTokenUseCase.Params, Boolean>() {
    data class Params(val pushToken: String)

    override suspend fun run(params: Params): Boolean {
        return userRepo.createOrUpdatePushToken(params.pushToken)
    }
}
