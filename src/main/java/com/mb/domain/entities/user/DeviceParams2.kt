/*
 * Wraps a device callbacks object, which is printed under the label Params.
 */
package com.mb.domain.entities.user

import com.mb.domain.entities.device.DeviceCallbacks

data class DeviceParams2(val device: DeviceCallbacks) {
    override fun toString(): String = "Params(device=$device)"
}
