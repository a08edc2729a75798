/*
 * The Celsius unit: asString returns "Celsius" and symbol returns "°C"; TemperatureUnit.factory
 * builds it for false.
 */
package com.mb.domain.entities.device.internalElements.temperature

private const val celsiusSymbol = "°C"
private const val celsiusEnumValue = "Celsius"

class CelsiusTemperature : TemperatureUnit() {
    override fun asString(): String = celsiusEnumValue
    override val symbol: String
        get() = celsiusSymbol
}
