/*
 * Pairs a MAC address with a thing name, and toString labels both as Params.
 */
package com.mb.domain.entities.device

data class MacThingParams (val macAddress: String, val thingName: String) {
    override fun toString(): String = "Params(macAddress=$macAddress, thingName=$thingName)"
}
