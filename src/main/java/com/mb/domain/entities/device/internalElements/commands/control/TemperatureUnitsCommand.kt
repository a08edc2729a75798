/*
 * Temperature unit instruction; isFahrenheitUnits true requests Fahrenheit, false requests
 * non-Fahrenheit units.
 */
package com.mb.domain.entities.device.internalElements.commands.control

import com.mb.domain.entities.device.internalElements.commands.Command

class TemperatureUnitsCommand(val isFahrenheitUnits: Boolean): Command
