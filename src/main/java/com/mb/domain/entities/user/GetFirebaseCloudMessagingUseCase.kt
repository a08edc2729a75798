/*
 * Forwards the Firebase Cloud Messaging token from the user repository as a nullable string.
 */
package com.mb.domain.entities.user

import com.mb.domain.architecture.BaseUseCase

class GetFirebaseCloudMessagingUseCase(
    private val userRepo: UserActions
) : BaseUseCase<Unit, String>() {
    override suspend fun run(params: Unit): String? {
        return userRepo.getFCMToken()
    }
}
