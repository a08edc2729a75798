/*
 * Wraps nullable ConnectionStateFlags and always passes Control.On and a fixed name up to
 * Capability.
 */
package capability

import com.mb.domain.entities.device.internalElements.Control
import connection.ConnectionStateFlags

class CloudCommunicationCapability(val deviceWifiAndCloudState: ConnectionStateFlags?):
    Capability(Control.On,"CloudCommunicationCapability"){
    /**
     * Only the flags decide equality, so two instances with null flags are equal, and hashCode
     * returns 0 for both.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is CloudCommunicationCapability) return false

        if (deviceWifiAndCloudState != o.deviceWifiAndCloudState) return false

        return true
    }

    override fun hashCode(): Int {
        return deviceWifiAndCloudState?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "CloudCommunicationCapability(deviceWifiAndCloudState=$deviceWifiAndCloudState)"
    }
}
