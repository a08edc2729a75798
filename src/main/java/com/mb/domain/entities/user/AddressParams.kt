/*
 * Holds one address string, and toString labels it as Params.
 */
package com.mb.domain.entities.user

data class AddressParams(val address: String) {
    override fun toString(): String = "Params(address=$address)"
}
