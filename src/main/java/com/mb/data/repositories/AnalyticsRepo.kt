package com.mb.data.repositories

import android.os.Bundle
import analytics.bridge.AnalyticsEventLogger
import com.mb.data.datasources.analytics.firebase.FirebaseAnalyticsDecorator
import com.mb.data.datasources.analytics.klaviyo.KlaviyoAnalyticsDecorator
import com.mb.domain.entities.analytics.AnalyticsTarget
import com.mb.domain.entities.analytics.TargetedAnalyticsActions
import com.mb.domain.entities.user.UserEntity
import app.analytics.AnalyticsDelegate
import java.util.Locale

/**
 * Implementación concreta de la interfaz de [TargetedAnalyticsActions]. Puede tener definida una
 * implementación para Google Analytics, otra para Klaviyo y otra por defecto entre las dos anteriores.
 * @property firebaseAnalytics  Se instancia como un [AnalyticsEventLogger] sobre un FirebaseAnalyticsDecorator de la interfaz AnalyticsActions.
 * @property klaviyoAnalytics Se instancia como un KlaviyoAnalyticsDecorator de la interfaz AnalyticsActions.
 * @property defaultAnalytics Se instancia como un KlaviyoAnalyticsDecorator de la interfaz AnalyticsActions.
 */
class AnalyticsRepo internal constructor(): TargetedAnalyticsActions {

    companion object{

        /**
         * Starts null, and nothing in this class assigns it.
         */
        var instance: AnalyticsRepo? = null

    }

    /**
     * The GA target uses the Firebase decorator wrapped in an AnalyticsEventLogger.
     */
    private val firebaseAnalytics: AnalyticsEventLogger = AnalyticsEventLogger(
        FirebaseAnalyticsDecorator(
            AnalyticsDelegate(3)
        )
    )

    /**
     * Klaviyo has its own delegate, separate from the Firebase chain.
     */
    private val klaviyoAnalytics: KlaviyoAnalyticsDecorator = KlaviyoAnalyticsDecorator(AnalyticsDelegate(3))

    /**
     * DEFAULT layers the Klaviyo decorator over the Firebase logger instead of a separate
     * delegate.
     */
    private val defaultAnalytics: KlaviyoAnalyticsDecorator = KlaviyoAnalyticsDecorator(firebaseAnalytics)

    /**
     * Método de interfaz analíticas para identificar usuario. Cada clase que herede de
     * TargetedAnalyticsActions puede tener sus propias implementaciones de identificación de usuario
     * @param target Definición del enum [AnalyticsTarget] usado para identificar el target al que
     * se destinará el evento (Klaviyo, GA o por defecto). Por defecto será GA y Klaviyo.
     */
    override suspend fun identifyProfile(target: AnalyticsTarget, entity: UserEntity) {
        // Both values come from the default locale at the time of the call, for example "es-ES"
        // and "ES".
        val languageTag = Locale.getDefault().toLanguageTag()
        val countryCode = Locale.getDefault().country

        // Only one target receives the profile per call, and any other target is silently ignored.
        when(target) {
            AnalyticsTarget.GA -> firebaseAnalytics.identifyProfile(
                entity.marketingAccepted,
                entity.email,
                entity.userId,
                languageTag,
                countryCode
            )
            AnalyticsTarget.KLAVIYO -> klaviyoAnalytics.identifyProfile(
                entity.marketingAccepted,
                entity.email,
                entity.userId,
                languageTag,
                countryCode
            )
            AnalyticsTarget.DEFAULT -> defaultAnalytics.identifyProfile(
                entity.marketingAccepted,
                entity.email,
                entity.userId,
                languageTag,
                countryCode
            )
            else -> Unit
        }
    }

    /**
     * Método de interfaz analytics para loguear eventos. Cada clase que herede de AnalyticsActions
     * puede tener sus propias implementaciones de logEvents.
     * @param target Definición del enum [AnalyticsTarget] usado para identificar la organización destino al que
     * se destinará el evento (Klaviyo, GA o por defecto)
     * @param eventName Definición del evento que se quiere loguear.
     * @param bundle Los atributos que conlleva el evento (opcional).
     */
    override suspend fun logEvent(target: AnalyticsTarget, eventName: String, bundle: Bundle?, source: String?) {
        when(target) {
            // GA drops source, so only the Klaviyo-based targets receive it.
            AnalyticsTarget.GA -> firebaseAnalytics.logEvent(eventName, bundle)
            AnalyticsTarget.KLAVIYO -> klaviyoAnalytics.logEvent(eventName, bundle, source)
            AnalyticsTarget.DEFAULT -> defaultAnalytics.logEvent(eventName, bundle, source)
            else -> Unit
        }
    }

    override suspend fun resetProfile(target: AnalyticsTarget) {
        // Resets only the chosen target, so resetting both services needs DEFAULT.
        when(target) {
            AnalyticsTarget.GA -> firebaseAnalytics.resetProfile()
            AnalyticsTarget.KLAVIYO -> klaviyoAnalytics.resetProfile()
            AnalyticsTarget.DEFAULT -> defaultAnalytics.resetProfile()
            else -> Unit
        }
    }
}
