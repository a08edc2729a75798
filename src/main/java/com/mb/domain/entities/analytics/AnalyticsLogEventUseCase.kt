/*
 * Runs one analytics event as a BaseUseCase. It forwards the event name, bundle and appVersion
 * from Params to TargetedAnalyticsActions, along with the required analyticsTarget, which goes
 * first.
 */
package com.mb.domain.entities.analytics

import android.os.Bundle

import com.mb.domain.architecture.BaseUseCase

class AnalyticsLogEventUseCase(
    private val analyticsRepo: TargetedAnalyticsActions
) : BaseUseCase<AnalyticsLogEventUseCase.Params, Unit>() {
    override suspend fun run(params: Params) {
        return analyticsRepo.logEvent(params.analyticsTarget, params.event, params.bundle, params.appVersion)
    }

    data class Params(
        val event: String,
        val bundle: Bundle? = null,
        val appVersion: String? = null,
        val analyticsTarget: AnalyticsTarget
    )
}
