package capability

import com.mb.domain.entities.device.DeviceSession
import com.mb.domain.entities.device.internalElements.Control
import com.mb.domain.entities.device.internalElements.capabilities.Capability

/**
 * Only session decides equality; the constructor's control is never compared.
 */
class SessionGraphCapability(control: Control, var session: DeviceSession?) : Capability(control) {

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is SessionGraphCapability) return false
        return session == o.session
    }

    override fun hashCode(): Int {
        // A null session hashes to 0, consistent with equals.
        return session?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "SessionGraphCapability(" +
                "session=$session)"
    }
}
