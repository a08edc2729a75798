/*
 * Records a grill accessory's lidOpn flag, AccessoryMode, high and low temperature notification
 * values and Control. It extends the Capability imported from the domain capabilities package
 * rather than this package's base, passing only the control and overriding that base's control
 * property.
 */
package capability

import com.mb.domain.entities.device.internalElements.AccessoryMode
import com.mb.domain.entities.device.internalElements.Control
import com.mb.domain.entities.device.internalElements.capabilities.Capability

class GrillModeCapability(val lidOpn: Boolean?, val mode: AccessoryMode, val highTempNotification: Int ,
                          val  lowTempNotification : Int, override val control: Control):
    Capability(control) {
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is GrillModeCapability) return false

        if (lidOpn != o.lidOpn) return false
        if (mode != o.mode) return false
        if (highTempNotification != o.highTempNotification) return false
        if (lowTempNotification != o.lowTempNotification) return false
        if (control != o.control) return false

        return true
    }

    override fun hashCode(): Int {
        // A null lidOpn hashes to 0 through Any?.hashCode, while true and false give their own
        // Boolean hashes, and equals keeps all three states distinct.
        var result = lidOpn.hashCode()
        result = 31 * result + mode.hashCode()
        result = 31 * result + highTempNotification
        result = 31 * result + lowTempNotification
        result = 31 * result + control.hashCode()

        return result
    }

    override fun toString(): String {
        return "GrillModeCapability(lidOpn=$lidOpn, mode=$mode, highTempNotification=$highTempNotification, lowTempNotification=$lowTempNotification, control=$control)"
    }
}
