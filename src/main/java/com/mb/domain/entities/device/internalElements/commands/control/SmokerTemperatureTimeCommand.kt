/*
 * Combines a smoker temperature as Float, a time as Int and a Control in one data class.
 */
package com.mb.domain.entities.device.internalElements.commands.control

import com.mb.domain.entities.device.internalElements.Control
import com.mb.domain.entities.device.internalElements.commands.Command

data class SmokerTemperatureTimeCommand(
    val setTemperature: Float,
    val setTime: Int,
    val control: Control): Command
