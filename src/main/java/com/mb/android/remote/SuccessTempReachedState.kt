/*
 * Immutable data holder for a device, target temperature, destination, and optional probe handle,
 * timestamp and unit.
 */
package com.mb.android.remote

import com.mb.domain.entities.device.DeviceCallbacks

data class SuccessTempReachedState(
    val device: DeviceCallbacks,
    val targetTemp: Int,
    val destination: String,
    val probeHandle: Int?,
    val timestamp: Long?,
    val unit: String?
)
