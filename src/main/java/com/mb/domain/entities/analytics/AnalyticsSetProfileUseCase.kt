/*
 * Sends the signed-in user's profile to one analytics target, but only when the stored user has
 * accepted marketing. The result tells the caller whether identification happened. It reads the
 * account from UserRepo, looks up the stored user by the account name, logs the call, then hands
 * the user to identifyProfile.
 */
package com.mb.domain.entities.analytics

import com.mb.domain.architecture.BaseUseCase
import com.mb.domain.entities.user.StorageActions
import com.mb.data.repositories.UserRepo
import app.log.LogRouter

class AnalyticsSetProfileUseCase(
    private val analyticsRepo: TargetedAnalyticsActions,
    private val userRepo: UserRepo,
    private val storageRepo: StorageActions,
) : BaseUseCase<AnalyticsSetProfileUseCase.Params, Boolean>() {
    override suspend fun run(params: Params): Boolean {
        val account = userRepo.getAccount() ?: return false
        val user = storageRepo.getUser(account.name)
        // A missing user and a false or null marketingAccepted both fall through to false; inside,
        // user is smart-cast to non-null.
        if (user?.marketingAccepted == true) {
            val analyticsTarget = params.analyticsTarget
            val isProfilingAccepted = user.marketingAccepted
            val userId = user.userId
            LogRouter.log(
                "AnalyticsSetProfileUseCase", "identify profile, service ${analyticsTarget}," +
                        " is profiling accepted $isProfilingAccepted, userId: $userId"
            )
            analyticsRepo.identifyProfile(params.analyticsTarget, user)
            return true
        }
        return false
    }

    data class Params(
        val analyticsTarget: AnalyticsTarget,
    )
}
