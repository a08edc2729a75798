/*
 * Factory lambda that builds a FirebaseAnalyticsDataSource and sets its firebaseAnalytics to
 * Firebase.analytics.
 */
package com.mb.data.datasources.analytics.firebase

import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics

internal object FirebaseAnalyticsDataSourceCompanionInstance2 : () -> Any? {
    override fun invoke(): Any? =
        FirebaseAnalyticsDataSource().apply {
            firebaseAnalytics = Firebase.analytics
        }
}
