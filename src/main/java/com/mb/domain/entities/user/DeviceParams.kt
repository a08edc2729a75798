/*
 * Wraps device callbacks; toString labels its output Params rather than DeviceParams.
 */
package com.mb.domain.entities.user

import com.mb.domain.entities.device.DeviceCallbacks

data class DeviceParams(
    val device: DeviceCallbacks
) {
    override fun toString() = "Params(device=$device)"
}
