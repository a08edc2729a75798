/*
 * Pairs a SmokeOnDemandLevel with a Control and passes the control and a fixed name to Capability;
 * equals and hashCode both use exactly these two fields, in the same order.
 */
package capability

import com.mb.domain.entities.device.internalElements.Control
import com.mb.domain.entities.device.internalElements.SmokeOnDemandLevel

/**
 * Both properties are vals, so neither can be reassigned after construction.
 */
class SmokeOnDemandCapability(val level: SmokeOnDemandLevel, val control: Control) : Capability(control, "SmokeOnDemandCapability") {

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is SmokeOnDemandCapability) return false

        // Compare 'level' first
        if (level != o.level) return false

        // Compare 'control' next
        return control == o.control
    }

    override fun hashCode(): Int {
        // Generate hash code for 'level' and 'control'
        var result = level.hashCode()
        result = 31 * result + control.hashCode()
        return result
    }

    override fun toString(): String {
        return "SmokeOnDemandCapability(level=$level, control=$control)"
    }
}
