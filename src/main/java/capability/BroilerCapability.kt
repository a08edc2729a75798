/*
 * Pairs a BroilerLevel with a Control, compares instances by both, and passes the control up to
 * Capability under a fixed name.
 */
package capability

import com.mb.domain.entities.device.internalElements.BroilerLevel
import com.mb.domain.entities.device.internalElements.Control

class BroilerCapability(val level: BroilerLevel, val control: Control):Capability(control,"BroilerCapability"){
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is BroilerCapability) return false

        if (level != o.level) return false
        if (control != o.control) return false

        return true
    }

    /**
     * Combines the two hashes in the same order as equals checks them, multiplying the running
     * value by 31 at each step.
     */
    override fun hashCode(): Int {
        var result = level.hashCode()
        result = 31 * result + control.hashCode()

        return result
    }

    override fun toString(): String {
        return "BroilerCapability(level=$level, control=$control)"
    }
}
