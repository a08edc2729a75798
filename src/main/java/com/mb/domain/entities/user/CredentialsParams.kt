/*
 * Carries a username and password, and masks the password when printed as text.
 */
package com.mb.domain.entities.user

data class CredentialsParams(val username: String, val password: String) {
    override fun toString(): String = "Params(username=$username, password=***)"
}
