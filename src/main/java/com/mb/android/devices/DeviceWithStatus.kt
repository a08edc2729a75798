/*
 * Pairs a device with its current status as one entry in the devices list.
 */
package com.mb.android.devices

import com.mb.domain.entities.device.Device
import com.mb.domain.entities.device.Device.DeviceStatus

data class DeviceWithStatus (
    val device: Device,
    val status: DeviceStatus
) : DeviceEntry()
