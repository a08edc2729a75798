/*
 * Wraps a device so it can be passed as a use-case parameter.
 */
package com.mb.domain.entities.device

data class DeviceParams(
    val device: DeviceCallbacks,
) {
    override fun toString(): String {
        return "Params(device=$device)"
    }
}
