/*
 * Holds a user's profile: required login, names and email, plus optional password, contact,
 * address and consent fields.
 */
package com.mb.domain.entities.user

/**
 * Only userId is mutable; a null or empty userId makes the sync use case refetch the stored user.
 */
data class UserEntity(
    val login: String,
    val password: String? = null,
    val firstName: String,
    val lastName: String,
    val email: String,
    val marketingAccepted: Boolean = false,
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
    var userId: String? = null,
)
