package app.analytics

import android.os.Bundle
import com.mb.domain.entities.analytics.AnalyticsActions

/**
 * Base of the analytics decorators: forwards every call to the wrapped AnalyticsActions. The
 * innermost delegate (built with a kind) wraps nothing and ends the chain.
 */
open class AnalyticsDelegate(@JvmField var target: Any?) : AnalyticsActions {

    constructor(kind: Int) : this(null)

    override fun resetProfile() { (target as? AnalyticsActions)?.resetProfile() }

    override fun identifyProfile(
        newUsername: Boolean,
        email: String,
        newPassword: String?,
        locale: String,
        country: String,
    ) { (target as? AnalyticsActions)?.identifyProfile(
        newUsername,
        email,
        newPassword,
        locale,
        country,
    ) }

    override fun logEvent(event: String, params: Bundle?, source: String?) {
        (target as? AnalyticsActions)?.logEvent(event, params, source)
    }
}
