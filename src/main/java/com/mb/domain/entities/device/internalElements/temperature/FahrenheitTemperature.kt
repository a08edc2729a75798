/*
 * The Fahrenheit unit: asString returns "Fahrenheit" and symbol returns "°F";
 * TemperatureUnit.factory builds it when passed true.
 */
package com.mb.domain.entities.device.internalElements.temperature

private const val fahrenheitSymbol = "°F"
private const val fahrenheitEnumValue = "Fahrenheit"

class FahrenheitTemperature : TemperatureUnit() {
    override fun asString(): String = fahrenheitEnumValue
    override val symbol: String
        get() = fahrenheitSymbol
}
