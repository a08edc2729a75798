/*
 * Clears the analytics profile for one AnalyticsTarget by passing it to
 * TargetedAnalyticsActions.resetProfile through BaseUseCase, returning Unit.
 */
package com.mb.domain.entities.analytics

import com.mb.domain.architecture.BaseUseCase

class AnalyticsResetProfileUseCase(
    private val analyticsRepo: TargetedAnalyticsActions
) : BaseUseCase<AnalyticsResetProfileUseCase.Params, Unit>() {
    override suspend fun run(params: Params) {
        return analyticsRepo.resetProfile(params.analyticsTarget)
    }

    data class Params(
    val analyticsTarget: AnalyticsTarget
)
}
