/*
 * Factory lambda that returns a new KlaviyoDataSource on each call.
 */
package com.mb.data.datasources.analytics.klaviyo

internal object KlaviyoDataSourceCompanionInstance2 : () -> Any? {
    override fun invoke(): Any? = KlaviyoDataSource()
}
