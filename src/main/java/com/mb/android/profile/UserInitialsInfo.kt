/*
 * Pair of initials and full name built by ProfileViewModel.getUserName.
 */
package com.mb.android.profile

class UserInitialsInfo(
    val initials: String,
    val fullName: String
)
