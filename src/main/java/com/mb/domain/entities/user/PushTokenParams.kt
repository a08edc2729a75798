/*
 * Wraps a push token string, which toString prints as is.
 */
package com.mb.domain.entities.user

data class PushTokenParams(val pushToken: String) {
    override fun toString(): String = "Params(pushToken=$pushToken)"
}
