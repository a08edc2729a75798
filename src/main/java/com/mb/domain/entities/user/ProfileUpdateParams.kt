/*
 * Holds profile fields and two consent flags for an update. Any field may be null, and toString
 * prints every field, including the email address.
 */
package com.mb.domain.entities.user

data class ProfileUpdateParams(
    val firstName: String?,
    val lastName: String?,
    val emailAddress: String?,
    val marketingAccepted: Boolean?,
    val profilingAccepted: Boolean?
) {
    override fun toString(): String =
        "Params(firstName=$firstName, lastName=$lastName, emailAddress=$emailAddress, " +
            "marketingAccepted=$marketingAccepted, profilingAccepted=$profilingAccepted)"
}
