/*
 * Holds app-level user settings; every field is nullable and defaults to null, so callers may set
 * any subset.
 */
package com.mb.domain.entities.user

/**
 * As a data class, equality and copy cover all seven fields.
 */
data class AppSettingsEntity(
        val allowAutomaticUpdates: Boolean? = null,
        val turnOnNotifications: Boolean? = null,
        val feedbackCount: Int? = null,
        val feedbackLastDate: Long? = null,
        val feedbackRecorded: Boolean? = null,
        val updateFirmwareSessionCheck: Boolean? = null,
        val hasShownMarketingUserConsent: Boolean? = null,
)
