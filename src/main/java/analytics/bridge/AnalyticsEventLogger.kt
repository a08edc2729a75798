package analytics.bridge

import android.os.Bundle
import app.analytics.AnalyticsDelegate
import com.mb.domain.entities.analytics.AnalyticsActions

/**
 * [AnalyticsDelegate] that passes event names starting with "kj_" or "mb_" through unchanged
 * and resolves all other event names with [AnalyticsActions] before logging them.
 */
class AnalyticsEventLogger(logger: Any?) : AnalyticsDelegate(logger) {

    override fun logEvent(event: String, params: Bundle?, requestId: String?) {
        // Names starting with "kj_" or "mb_" pass through as they are. All other names are
        // resolved through AnalyticsActions first.
        super.logEvent(if (event.startsWith("kj_") || event.startsWith("mb_")) {
            event
        } else {
            AnalyticsActions.eventOf(event)
        }, params, requestId)
    }
}
