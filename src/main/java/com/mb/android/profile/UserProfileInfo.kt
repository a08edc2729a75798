/*
 * Holds a user's name, email and marketing opt-in as read-only values.
 */
package com.mb.android.profile

class UserProfileInfo(
    val firstName: String,
    val lastName: String,
    val emailAddress: String,
    val marketingOptIn: Boolean
)
