/*
 * Target temperature for the meat probe identified by position.
 */
package com.mb.domain.entities.device.internalElements.commands.control

import com.mb.domain.entities.device.internalElements.commands.Command

data class MeatProbeTargetTemperatureCommand(
    val position: Int,
    val setTemperature: Float): Command
