/*
 * Provides one shared data source per process: getInstance() returns the value of a Kotlin lazy,
 * whose initializer runs on first access and is synchronized by default.
 */
package com.mb.data.datasources.analytics.firebase;

import com.google.firebase.analytics.FirebaseAnalytics;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class FirebaseAnalyticsDataSource {

    public FirebaseAnalytics firebaseAnalytics;

    public static final Lazy lazyInstance = LazyKt.lazy(FirebaseAnalyticsDataSourceCompanionInstance2.INSTANCE);

    public static FirebaseAnalyticsDataSource getInstance() {
        return (FirebaseAnalyticsDataSource) lazyInstance.getValue();
    }
}
