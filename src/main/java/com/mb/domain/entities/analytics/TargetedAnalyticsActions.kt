/*
 * Declares analytics operations, each routed by an AnalyticsTarget: logging events, identifying a
 * user profile, and resetting that profile.
 */
package com.mb.domain.entities.analytics

import android.os.Bundle
import com.mb.domain.entities.user.UserEntity

interface TargetedAnalyticsActions {

    suspend fun logEvent(
        target: AnalyticsTarget,
        event: String,
        bundle: Bundle? = null,
        appVersion: String? = null,
    )

    suspend fun identifyProfile(target: AnalyticsTarget, userEntity: UserEntity)

    suspend fun resetProfile(target: AnalyticsTarget)
}
