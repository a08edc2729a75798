/*
 * Pairs an address with an integer session id, and toString labels both as Params.
 */
package com.mb.domain.entities.device

data class SessionParams (val address: String, val sessionId: Int) {
    override fun toString(): String = "Params(address=$address, sessionId=$sessionId)"
}
