/*
 * Describes a fan by its current and set temperatures, an intensity, an integer temperature range
 * and a Control, and compares instances by all six.
 */
package capability

import com.mb.domain.entities.device.internalElements.Control

class FanCapability(
    var temperature: Float,
    var setTemperature: Float,
    val intensity: Double,
    val temperatureRangeMin: Int,
    val temperatureRangeMax: Int,
    val control: Control
) : Capability(control,"FanCapability") {
    /**
     * The Floats and the Double are compared with compareTo rather than ==, which treats NaN as
     * equal to NaN and tells 0.0 from -0.0, matching the bit-based hashCode of those types so that
     * equal objects hash alike.
     */
    override fun equals(o: Any?): Boolean {
        return when {
            this === o -> true
            o !is FanCapability -> false
            temperature.compareTo(o.temperature) != 0 -> false
            setTemperature.compareTo(o.setTemperature) != 0 -> false
            intensity.compareTo(o.intensity) != 0 -> false
            temperatureRangeMin != o.temperatureRangeMin -> false
            temperatureRangeMax != o.temperatureRangeMax -> false
            control != o.control -> false
            else -> true
        }
    }

    override fun hashCode(): Int {
        var result = temperature.hashCode()
        result = 31 * result + setTemperature.hashCode()
        result = 31 * result + intensity.hashCode()
        // Int fields are their own hash, so they are added directly.
        result = 31 * result + temperatureRangeMin
        result = 31 * result + temperatureRangeMax
        result = 31 * result + control.hashCode()
        return result
    }

    override fun toString(): String {
        return "FanCapability(" +
                "temperature=$temperature, " +
                "setTemperature=$setTemperature, " +
                "intensity=$intensity, " +
                "temperatureRangeMin=$temperatureRangeMin, " +
                "temperatureRangeMax=$temperatureRangeMax, " +
                "control=$control)"
    }
}
