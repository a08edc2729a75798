/*
 * Smoker readings and targets with range settings; all fields except control are read-only.
 */
package com.mb.domain.entities.device.internalElements.capabilities

import com.mb.domain.entities.device.internalElements.Control

data class SmokerCapability(
    val temperature: Float = 0f, // current temperature
    val setTime: Int = 0,
    val remainingTime: Int = 0,
    val setTemperature: Float = 0f, // temperature you wish to reach
    val temperatureRangeMin: Int = 0,
    val temperatureRangeMax: Int = 0,
    val temperatureRangeDefault: Int = 225,
    val temperatureRangeStep: Int = 5,
    override var control: Control = Control.Off
) : Capability(control)
