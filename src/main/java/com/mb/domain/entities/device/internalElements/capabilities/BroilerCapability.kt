/*
 * Pairs a broiler level with a control, both off by default; overriding control as a var makes it
 * mutable after construction.
 */
package com.mb.domain.entities.device.internalElements.capabilities

import com.mb.domain.entities.device.internalElements.BroilerLevel
import com.mb.domain.entities.device.internalElements.Control

data class BroilerCapability(
    val level: BroilerLevel = BroilerLevel.Off,
    override var control: Control = Control.Off
) : Capability(control)
