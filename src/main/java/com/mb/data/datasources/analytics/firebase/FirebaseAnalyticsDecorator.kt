/*
 * Analytics decorator that adds Firebase work to each call and then passes the call on to the
 * wrapped AnalyticsActions target through AnalyticsDelegate. Identifying a profile sets the
 * Crashlytics user id. Logging an event sends it to Firebase Analytics through the shared data
 * source held in holder.
 */
package com.mb.data.datasources.analytics.firebase

import app.analytics.AnalyticsDelegate
import android.os.Bundle
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.log.LogRouter
import com.mb.domain.entities.analytics.AnalyticsActions

class FirebaseAnalyticsDecorator(target: AnalyticsActions) : AnalyticsDelegate(target) {
    private val holder = FirebaseAnalyticsDataSource.getInstance()

    override fun identifyProfile(
        isKnown: Boolean,
        email: String,
        userUuid: String?,
        locale: String,
        country: String,
    ) {
        LogRouter.logWithDefaultType(
            category = "FirebaseAnalyticsDecorator",
            message = "Identify profile in Firebase crashlytics",
        )
        // A known profile uses the email as its id. An unknown one uses userUuid, and nothing is
        // set when userUuid is null.
        if (isKnown) {
            FirebaseCrashlytics.getInstance().setUserId(email)
        } else {
            userUuid?.let {
                FirebaseCrashlytics.getInstance().setUserId(userUuid)
            }
        }
        super.identifyProfile(isKnown, email, userUuid, locale, country)
    }

    override fun logEvent(
        event: String,
        bundle: Bundle?,
        currency: String?,
    ) {
        // A Firebase failure is only logged, so the event still reaches the delegate through
        // super.
        try {
            holder.firebaseAnalytics.logEvent(event, bundle)
        } catch (e: Throwable) {
            LogRouter.logWithDefaultType(
                category = "FirebaseAnalyticsDecorator",
                message = "error logging event ${e.message}",
            )
        }
        super.logEvent(event, bundle, currency)
    }
}
