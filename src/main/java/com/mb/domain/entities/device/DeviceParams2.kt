/*
 * Carries one DeviceCallbacks value, and toString prints it under the label Params.
 */
package com.mb.domain.entities.device

data class DeviceParams2 (val device: DeviceCallbacks) {
    override fun toString(): String = "Params(device=$device)"
}
