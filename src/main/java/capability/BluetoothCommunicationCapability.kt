/*
 * Holds a device's mutable Bluetooth link settings and gives them value semantics: equals,
 * hashCode and toString all read the same six fields. The Control and name given to the
 * constructor are only handed to Capability and take no part in comparison, so two instances built
 * with different controls but equal settings are equal.
 */
package capability

import com.mb.domain.entities.device.internalElements.Control

class BluetoothCommunicationCapability(type: Control, name: String?) : Capability(type, name) {
    var address: String? = null
    var macAddress: String? = null
    var connectionCode: String? = null
    var pairingCode: String? = null
    var firstConnection: Boolean = false
    var useChunksOfData: Boolean = false

    /**
     * Equality follows mutable vars, so an instance must not be changed while it is a key in a
     * hash-based set or map.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is BluetoothCommunicationCapability) return false
        return address == o.address &&
                macAddress == o.macAddress &&
                connectionCode == o.connectionCode &&
                pairingCode == o.pairingCode &&
                firstConnection == o.firstConnection &&
                useChunksOfData == o.useChunksOfData
    }

    override fun hashCode(): Int {
        // The nullable strings hash to 0
        // when null, through Kotlin's Any?.hashCode.
        var result = address.hashCode()
        result = 31 * result + macAddress.hashCode()
        result = 31 * result + connectionCode.hashCode()
        result = 31 * result + pairingCode.hashCode()
        result = 31 * result + firstConnection.hashCode()
        result = 31 * result + useChunksOfData.hashCode()
        return result
    }

    override fun toString(): String {
        return "BluetoothCommunicationCapability(" +
                "address=$address, " +
                "macAddress=$macAddress, " +
                "connectionCode=$connectionCode, " +
                "pairingCode=$pairingCode, " +
                "firstConnection=$firstConnection, " +
                "useChunksOfData=$useChunksOfData)"
    }
}
