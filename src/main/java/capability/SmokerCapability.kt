/*
 * Holds a smoker's current and set temperatures, its integer range limits and default, and a
 * Control, built on Capability's no-argument constructor. equals, hashCode and toString cover
 * every field, including a fixed step.
 */
package capability

import com.mb.domain.entities.device.internalElements.Control

class SmokerCapability(
    val temperature: Float,
    val setTemperature:Float,
    val temperatureRangeMin: Int ,
    val temperatureRangeMax: Int,
    val temperatureRangeDefault:Int,
    val control: Control):Capability(){
    /**
     * Fixed at 5 for every instance, so its equality check never separates two smokers; it still
     * enters the hash and the text.
     */
    val temperatureRangeStep :Int=5
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is SmokerCapability) return false

        return temperature.compareTo(o.temperature) == 0 &&
                setTemperature.compareTo(o.setTemperature) == 0 &&
                temperatureRangeMin == o.temperatureRangeMin &&
                temperatureRangeMax == o.temperatureRangeMax &&
                temperatureRangeDefault == o.temperatureRangeDefault &&
                temperatureRangeStep == o.temperatureRangeStep &&

                control == o.control
    }

    /**
     * The two constant 0 terms carry no state but still scale the running value: with h the
     * temperature hash, the result is 31*(31*h+0)+0 = 961*h before setTemperature is mixed in.
     */
    override fun hashCode(): Int {
        var result = temperature.hashCode()
        result = 31 * result + 0 // setTime
        result = 31 * result + 0 // remainingTime
        result = 31 * result + setTemperature.hashCode()
        result = 31 * result + temperatureRangeMin
        result = 31 * result + temperatureRangeMax
        result = 31 * result + temperatureRangeDefault
        result = 31 * result + temperatureRangeStep
        result = 31 * result + control.hashCode()
        return result
    }

    /**
     * setTime and remainingTime are printed as constant 0, matching the zero terms in hashCode.
     */
    override fun toString(): String {
        return "SmokerCapability(temperature=$temperature, setTime=0, remainingTime=0, setTemperature=$setTemperature, temperatureRangeMin=$temperatureRangeMin, temperatureRangeMax=$temperatureRangeMax, temperatureRangeDefault=$temperatureRangeDefault, temperatureRangeStep=$temperatureRangeStep, control=$control)"
    }

}
