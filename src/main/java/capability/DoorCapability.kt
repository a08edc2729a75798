/*
 * Equality and hashing rest on the control alone, so two instances wrapping the same Control value
 * are interchangeable as map keys.
 */
package capability

import com.mb.domain.entities.device.internalElements.Control

/**
 * Capability describing the control state of a device door.
 */
class DoorCapability(val control: Control):Capability(control,"DoorCapability") {
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is DoorCapability) return false

        return control == o.control
    }

    /**
     * Matches equals, which compares only control.
     */
    override fun hashCode(): Int {
        return control.hashCode()
    }

    override fun toString(): String {
        return "DoorCapability(control=$control)"
    }
}
