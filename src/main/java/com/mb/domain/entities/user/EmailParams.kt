/*
 * Holds one email string, and toString prints it labelled as Params.
 */
package com.mb.domain.entities.user

data class EmailParams(
    val email: String,
) {
    override fun toString(): String = "Params(email=$email)"
}
