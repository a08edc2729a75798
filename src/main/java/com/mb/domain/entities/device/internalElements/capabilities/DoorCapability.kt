/*
 * A door capability that carries only a mutable control, off by default.
 */
package com.mb.domain.entities.device.internalElements.capabilities

import com.mb.domain.entities.device.internalElements.Control

data class DoorCapability(
    override var control: Control = Control.Off
) : Capability(control)
