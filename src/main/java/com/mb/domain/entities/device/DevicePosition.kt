/*
 * Pairs a device MAC address with its place in an ordering, with value equality over both fields.
 */
package com.mb.domain.entities.device

class DevicePosition(
    val macAddress: String,
    val position: Int,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DevicePosition) return false

        if (macAddress != other.macAddress) return false
        if (position != other.position) return false

        return true
    }

    override fun hashCode(): Int {
        var result = macAddress.hashCode()
        // Uses the usual 31-multiplier combine over the same two fields that equals compares, so
        // equal positions hash alike.
        result = 31 * result + position
        return result
    }

    override fun toString(): String {
        // The printed label reads givenPosition, but the field is position.
        return "DevicePosition(macAddress=$macAddress, givenPosition=$position)"
    }
}
