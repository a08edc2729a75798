/*
 * Wraps an optional Wi-Fi and cloud connection state, which is null when not supplied, with
 * control always On.
 */
package com.mb.domain.entities.device.internalElements.capabilities

import com.mb.domain.entities.device.control.state.DeviceWifiAndCloudConnectionState
import com.mb.domain.entities.device.internalElements.Control

data class CloudCommunicationCapability(
    val deviceWifiAndCloudState: DeviceWifiAndCloudConnectionState? = null
) : Capability(Control.On)
