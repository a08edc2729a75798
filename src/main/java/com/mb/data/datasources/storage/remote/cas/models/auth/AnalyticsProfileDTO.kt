package com.mb.data.datasources.storage.remote.cas.models.auth

import androidx.annotation.Keep

/**
 * Profile data used for analytics.
 *
 * @property email Email of the profile.
 * @property firstName First name of the profile owner.
 * @property lastName Last name of the profile owner.
 *
 * @see [UserDTO]
 */
@Keep
data class AnalyticsProfileDTO(
    val email: String,
    val firstName: String? = null,
    val lastName: String? = null
)
