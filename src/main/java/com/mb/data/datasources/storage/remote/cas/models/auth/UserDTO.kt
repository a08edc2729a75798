package com.mb.data.datasources.storage.remote.cas.models.auth

import androidx.annotation.Keep

/**
 * DTO for CAS APIs.
 * Contains user information, such as personal data, address, etc.
 *
 * @property login Login of the profile.
 * @property password Profile password.
 * @property firstName First name of the profile owner.
 * @property lastName Last name of the profile owner.
 * @property email Email of the profile owner.
 * @property marketingAccepted Flag indicating if profile accepted marketing permissions.
 * @property profilingAccepted Flag indicating if profile accepted profiling permissions.
 * @property nickName Nickname of the profile owner.
 * @property displayName Display name of the profile owner.
 * @property profileImageUrl Profile avatar url.
 * @property mobilePhone Mobile phone of the profile owner.
 * @property primaryPhone Primary phone of the profile owner.
 * @property streetAddress Profile street address.
 * @property city Profile city.
 * @property state Profile state.
 * @property zipCode Profile zip code.
 * @property countryCode Profile country code.
 * @property userId User id.
 */
@Keep
data class UserDTO(
    val login: String,
    val password: String? = null,
    val firstName: String,
    val lastName: String,
    val email: String,
    val marketingAccepted: Boolean,
    val profilingAccepted: Boolean = false,
    val nickName: String? = null,
    val displayName: String? = null,
    val profileImageUrl: String? = null,
    val mobilePhone: String? = null,
    val primaryPhone: String? = null,
    val streetAddress: String? = null,
    val city: String? = null,
    val state: String? = null,
    val zipCode: String? = null,
    val countryCode: String? = null,
    val userId: String? = null
)
