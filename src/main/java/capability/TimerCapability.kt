/*
 * Describes one timer by its TimerType, nullable current and set values and nullable paused flag,
 * built on Capability's no-argument constructor.
 */
package capability

import com.mb.domain.entities.device.internalElements.Control
import com.mb.domain.entities.device.internalElements.TimerType

class TimerCapability(val timerType: TimerType, val currentTimerValue: Int?,
                      val setTimeValue: Int?,val isTimerPaused: Boolean?):Capability(){
    /**
     * Every instance holds Control.Off, so comparing control in equals never tells two timers
     * apart.
     */
    val control:Control=Control.Off
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is TimerCapability) return false

        if (timerType != o.timerType) return false
        if (currentTimerValue != o.currentTimerValue) return false
        if (setTimeValue != o.setTimeValue) return false
        if (isTimerPaused != o.isTimerPaused) return false
        if (control != o.control) return false

        return true
    }

    override fun hashCode(): Int {
        var result = timerType.hashCode()
        // A null value and 0 both add 0 here, so they collide in the hash, but equals still tells
        // them apart because null != 0.
        result = 31 * result + (currentTimerValue?.hashCode() ?: 0)
        result = 31 * result + (setTimeValue?.hashCode() ?: 0)
        result = 31 * result + (isTimerPaused?.hashCode() ?: 0)
        result = 31 * result + control.hashCode()
        return result
    }

    override fun toString(): String {
        return "TimerCapability(timerType=$timerType, currentTimerValue=$currentTimerValue, setTimeValue=$setTimeValue, isTimerPaused=$isTimerPaused, control=$control)"
    }

}
