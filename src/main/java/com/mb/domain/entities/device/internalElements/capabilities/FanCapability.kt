/*
 * Fan readings are read-only; only control is a var, overriding Capability's member and also
 * passed to its constructor.
 */
package com.mb.domain.entities.device.internalElements.capabilities

import com.mb.domain.entities.device.internalElements.Control

data class FanCapability(
    val temperature: Float = 0f,
    val setTemperature: Float = 0f,
    val intensity: Double = 0.0,
    val temperatureRangeMin: Int = 0,
    val temperatureRangeMax: Int = 0,
    override var control: Control = Control.Off
) : Capability(control)
