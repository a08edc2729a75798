/*
 * Collects nullable cloud-side device details and a control that defaults to On and can be
 * reassigned.
 */
package com.mb.domain.entities.device.internalElements.capabilities

import com.mb.domain.entities.device.internalElements.Control

data class CloudControlCapability(
    var macAddress: String? = null,
    var ssid: String? = null,
    var model: String? = null,
    var firmwareVersion: String? = null,
    var updateState: Int? = -1,
    var updateTrigger: Int? = null,
    var rssi: Int? = null,
    override var control: Control = Control.On
) : Capability(control)
