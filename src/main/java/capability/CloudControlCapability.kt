/*
 * Holds eight nullable, mutable fields: identifiers, firmware and update values, an rssi reading
 * and an optional Control, all null at first. It uses Capability's no-argument constructor, so
 * callers fill the fields after construction, and equals, hashCode and toString read every one of
 * them.
 */
package capability

import com.mb.domain.entities.device.internalElements.Control

class CloudControlCapability : Capability() {
    var macAddress: String? = null
    var ssid: String? = null
    var model: String? = null
    var firmwareVersion: String? = null
    var updateState: Int? = null
    var updateTrigger: Int? = null
    var rssi: Int? = null
    var control: Control? = null

    /**
     * Because the fields are vars, equality can change after construction, so an instance should
     * not be mutated while it is stored in a hashed collection.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is CloudControlCapability) return false
        return macAddress == o.macAddress &&
                ssid == o.ssid &&
                model == o.model &&
                firmwareVersion == o.firmwareVersion &&
                updateState == o.updateState &&
                updateTrigger == o.updateTrigger &&
                rssi == o.rssi &&
                control == o.control
    }

    /**
     * Each null field adds 0 before the next multiply by 31, so a freshly built instance with
     * every field null hashes to 0: 31*0+0 stays 0 at each of the seven steps.
     */
    override fun hashCode(): Int {
        var result = macAddress?.hashCode() ?: 0
        result = 31 * result + (ssid?.hashCode() ?: 0)
        result = 31 * result + (model?.hashCode() ?: 0)
        result = 31 * result + (firmwareVersion?.hashCode() ?: 0)
        result = 31 * result + (updateState?.hashCode() ?: 0)
        result = 31 * result + (updateTrigger?.hashCode() ?: 0)
        result = 31 * result + (rssi?.hashCode() ?: 0)
        // Like the fields above, control adds 0 when null.
        result = 31 * result + (control?.hashCode() ?: 0)  // Add hash for `control`
        return result
    }

    override fun toString(): String {
        return "CloudControlCapability(" +
                "macAddress=$macAddress, " +
                "ssid=$ssid, " +
                "model=$model, " +
                "firmwareVersion=$firmwareVersion, " +
                "updateState=$updateState, " +
                "updateTrigger=$updateTrigger, " +
                "rssi=$rssi, " +
                "control=$control)"
    }
}
