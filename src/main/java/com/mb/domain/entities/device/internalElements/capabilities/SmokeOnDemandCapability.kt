/*
 * Pairs a smoke-on-demand level with a control; both default to Off, and only control can be
 * reassigned.
 */
package com.mb.domain.entities.device.internalElements.capabilities

import com.mb.domain.entities.device.internalElements.Control
import com.mb.domain.entities.device.internalElements.SmokeOnDemandLevel

data class SmokeOnDemandCapability(
    val level: SmokeOnDemandLevel = SmokeOnDemandLevel.Off,
    override var control: Control = Control.Off
) : Capability(control)
