/*
 * Looks up a device's capabilities by type. Both helpers cast the receiver to SmokerDevice, so any
 * other DeviceCallbacks implementation throws ClassCastException.
 */
@file:JvmName("DeviceKt")

package com.mb.domain.entities.device

import com.mb.domain.entities.device.internalElements.capabilities.Capability
import com.mb.domain.entities.device.internalElements.SmokerDevice

/**
 * Returns the first capability of type T in list order, or null when none matches.
 */
inline fun <reified T : Capability> DeviceCallbacks.getCapability(): T? {
    return (this as SmokerDevice).capabilities.toMutableList().filterIsInstance<T>().firstOrNull()
}

inline fun <reified T : Capability> DeviceCallbacks.hasCapability(): Boolean {
    return (this as SmokerDevice).capabilities.toMutableList().filterIsInstance<T>().firstOrNull() != null
}
