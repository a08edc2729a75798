/*
 * Mirrors analytics calls to the Klaviyo SDK and then passes each one on to the parent delegate.
 * Each override runs its Klaviyo work inside a try block that catches Throwable and only logs it.
 * The super call sits after that block, so the parent delegate still gets every call even when
 * Klaviyo throws. Events are built by the shared KlaviyoEventMapper.
 */
package com.mb.data.datasources.analytics.klaviyo

import app.analytics.AnalyticsDelegate
import android.os.Bundle
import com.klaviyo.analytics.Klaviyo
import com.klaviyo.analytics.model.Profile
import com.klaviyo.analytics.model.ProfileKey
import com.mb.domain.entities.analytics.AnalyticsActions
import app.log.LogRouter

class KlaviyoAnalyticsDecorator(actions: AnalyticsActions): AnalyticsDelegate(actions) {

    /**
     * The lazily created singleton, so every decorator uses the same mapper.
     */
    private val mapper = KlaviyoEventMapper.instance

    override fun identifyProfile(profiling: Boolean, email: String, externalId: String?, locale: String, country: String) {
        try {
            LogRouter.log("KlaviyoAnalyticsDecorator", "identifyProfile for email: $email. externalId: $externalId")
            // Without profiling consent nothing is sent to Klaviyo. The parent call below still
            // runs, so the other delegates are told either way.
            if (profiling) {
                val profile = Profile()
                    .setEmail(email)
                    .setExternalId(externalId)
                    .setProperty(ProfileKey.CUSTOM("locale"), locale)
                    .setProperty(ProfileKey.CUSTOM("country"), country)
                    .setProperty(ProfileKey.CUSTOM("app_flavor"), "exampleapp")

                Klaviyo.setProfile(profile)
                LogRouter.log("KlaviyoAnalyticsDecorator", "Profile identified for $email")
            } else {
                LogRouter.log("KlaviyoAnalyticsDecorator", "no profiling consent, keep it anonymous")
            }
        } catch (t: Throwable) {
            LogRouter.log("KlaviyoAnalyticsDecorator", "Error identifying profile: ${t.message}")
        }
        super.identifyProfile(profiling, email, externalId, locale, country)
    }

    /**
     * Name lookup and Bundle conversion happen in the mapper. Any failure in mapping or sending is
     * only logged, and the event still reaches super.
     */
    override fun logEvent(eventName: String, params: Bundle?, loggableName: String?) {
        try {
            val event = mapper.toEvent(eventName, params)

            Klaviyo.createEvent(event)
        } catch (t: Throwable) {
            LogRouter.log("KlaviyoAnalyticsDecorator", "error logging event ${t.message}")
        }

        super.logEvent(eventName, params, loggableName)
    }

    override fun resetProfile() {
        try {
            Klaviyo.resetProfile()
            LogRouter.log("KlaviyoAnalyticsDecorator", "Klaviyo profile reset.")
        } catch (t: Throwable) {
            LogRouter.log("KlaviyoAnalyticsDecorator", "Error resetting Klaviyo profile: ${t.message}")
        }

        super.resetProfile()
    }
}
