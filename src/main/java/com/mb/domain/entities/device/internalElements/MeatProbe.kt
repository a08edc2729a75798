/*
 * Holds one meat probe's current and target temperature, its allowed range and step, and its
 * on/off control. Equality is written out by hand. equals compares every constructor field, and
 * hashCode mixes the same fields, so equal probes hash alike. Because temperature,
 * targetTemperature and control are var, changing them changes the hash. A probe should therefore
 * not be mutated while it is a key in a hash-based set or map.
 */
package com.mb.domain.entities.device.internalElements

class MeatProbe(
    val position: Int,
    var temperature: Float? = 0.0f,
    var targetTemperature: Float? = 0.0f,
    val temperatureRangeMin: Int,
    val temperatureRangeMax: Int,
    val temperatureRangeDefault: Int,
    val temperatureRangeStep: Int,
    var control: Control = Control.Off
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MeatProbe) return false

        // Fields are compared one by one, and the first difference returns false. Two null
        // temperatures count as equal.
        if (position != other.position) return false
        if (temperature != other.temperature) return false
        if (targetTemperature != other.targetTemperature) return false
        if (temperatureRangeMin != other.temperatureRangeMin) return false
        if (temperatureRangeMax != other.temperatureRangeMax) return false
        if (temperatureRangeDefault != other.temperatureRangeDefault) return false
        if (temperatureRangeStep != other.temperatureRangeStep) return false
        return control == other.control
    }

    override fun hashCode(): Int {
        // Each field is folded in with the multiplier 31. For position 2 the result starts at 2
        // and becomes 62 plus the temperature's hash on the next step.
        var result = position.hashCode()
        // A null temperature contributes 0, so null and 0.0f temperatures hash differently but
        // consistently with equals.
        result = 31 * result + (temperature?.hashCode() ?: 0)
        result = 31 * result + (targetTemperature?.hashCode() ?: 0)
        result = 31 * result + temperatureRangeMin
        result = 31 * result + temperatureRangeMax
        result = 31 * result + temperatureRangeDefault
        result = 31 * result + temperatureRangeStep
        result = 31 * result + control.hashCode()
        return result
    }

    override fun toString(): String {
        return "MeatProbe(position=$position, temperature=$temperature, targetTemperature=$targetTemperature, temperatureRangeMin=$temperatureRangeMin, temperatureRangeMax=$temperatureRangeMax, temperatureRangeDefault=$temperatureRangeDefault, temperatureRangeStep=$temperatureRangeStep, control=$control)"
    }

}
