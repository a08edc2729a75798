package com.mb.data.datasources.analytics.klaviyo

/** Klaviyo data source; the SDK itself is a process-wide object. */
class KlaviyoDataSource
