/*
 * Immutable record of a cook's name and temperature, plus whether that temperature is Fahrenheit.
 */
package com.mb.domain.entities.meatProbeTemperatures

class Cook (
    val name: String,
    val isFahrenheit: Boolean,
    val temperature: Int
)
