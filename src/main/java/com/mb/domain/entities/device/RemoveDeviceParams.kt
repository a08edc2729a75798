/*
 * Holds the address that removeDevice uses for both local and remote removal.
 */
package com.mb.domain.entities.device

data class RemoveDeviceParams (val address: String) {
    override fun toString(): String = "Params(address=$address)"
}
