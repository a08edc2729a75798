/*
 * Names the analytics services that an event or profile call can be routed to.
 */
package com.mb.domain.entities.analytics

enum class AnalyticsTarget {
    GA,
    KLAVIYO,
    DEFAULT,
}
