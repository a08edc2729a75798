/*
 * Lid capability whose control state starts as Off.
 */
package com.mb.domain.entities.device.internalElements.capabilities

import com.mb.domain.entities.device.internalElements.Control

data class LidCapability(
    override var control: Control = Control.Off
) : Capability(control)
