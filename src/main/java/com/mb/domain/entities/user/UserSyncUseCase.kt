/*
 * Syncs user data in one of two ways, chosen by which public constructor built the instance. Each
 * constructor fixes a kind tag and a dependency held as Any; run branches on the kind, and the
 * chosen method casts the dependency back to its real type. One path saves the logged-in account's
 * user to storage, the other updates the analytics profile.
 */
package com.mb.domain.entities.user

import app.log.LogRouter
import com.mb.data.repositories.StorageRepo
import com.mb.data.repositories.UserRepo
import com.mb.domain.architecture.BaseUseCase
import com.mb.domain.entities.analytics.AnalyticsTarget
import com.mb.domain.entities.analytics.TargetedAnalyticsActions

// kind 0 adds the authenticated user to storage, kind 1 updates the analytics profile
class UserSyncUseCase private constructor(
    private val kind: Int,
    private val repository: UserRepo,
    private val dependency: Any,
): BaseUseCase<Any?, Any?>() {

    /**
     * Pairs kind 1 with the analytics dependency, so the cast to TargetedAnalyticsActions in
     * updateAnalytics holds.
     */
    constructor(userRepo: UserRepo, analyticsActions: TargetedAnalyticsActions) : this(1, userRepo, analyticsActions)

    constructor(userRepo: UserRepo, storageRepo: StorageRepo) : this(0, userRepo, storageRepo)

    private suspend fun addAuthenticatedUser() {
        val userRepo = repository as UserRepo
        val account = userRepo.getAccount()
        LogRouter.logWithDefaultType("AddAuthenticatedUserUseCase", "Get User account $account")

        account?.let {
            val userDataStore = dependency as StorageRepo
            val user = userDataStore.findUser(it.name)

            // Refetches when the stored user is absent, has no userId, or has profilingAccepted
            // false; otherwise storage is left unchanged.
            if(user == null || user.userId.isNullOrEmpty() || !user.profilingAccepted) {
                userRepo.getAuthenticatedUser()?.let {
                    LogRouter.logWithDefaultType("AddAuthenticatedUserUseCase", "User not in DB, get user data")
                    userDataStore.saveUser(it)
                }
            }
        } ?: LogRouter.logWithDefaultType("AddAuthenticatedUserUseCase", "account doesn't exists, is not logged in")
    }

    private suspend fun updateAnalytics(params: UserEntityRequest): Boolean {
        LogRouter.logWithDefaultType("UpdateAnalyticsUseCase", "update email in analytics service")
        // Only the request's email is sent; a false result returns early, so identifyProfile runs
        // only after a successful update.
        val res = (repository as UserRepo).updateAnalyticsProfile(params.userEntity.email)

        if(!res){
            LogRouter.logWithDefaultType("UpdateAnalyticsUseCase", "failed")
            return false
        }
        val analyticsActions = dependency as TargetedAnalyticsActions
        analyticsActions.identifyProfile(AnalyticsTarget.DEFAULT, userEntity = params.userEntity)
        LogRouter.logWithDefaultType("UpdateAnalyticsUseCase", "analytics profile updated")
        return true
    }

    override suspend fun run(params: Any?) =
        when (kind) {
            // Any kind other than 0 goes to updateAnalytics, which casts params to
            // UserEntityRequest, so that kind needs a non-null request.
            0 -> addAuthenticatedUser()
            else -> this.updateAnalytics(params as UserEntityRequest)
        }
}
