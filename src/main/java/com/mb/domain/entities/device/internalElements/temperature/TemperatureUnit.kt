/*
 * Base type for the two temperature units, with a factory that turns a Boolean flag into one of
 * them.
 */
package com.mb.domain.entities.device.internalElements.temperature

abstract class TemperatureUnit {
    companion object {
        /**
         * true gives Fahrenheit and false gives Celsius; each call creates a new instance.
         */
        fun factory(type: Boolean): TemperatureUnit {
            return when (type) {
                true -> FahrenheitTemperature()
                false -> CelsiusTemperature()
            }
        }
    }

    abstract fun asString(): String
    abstract val symbol: String
}
