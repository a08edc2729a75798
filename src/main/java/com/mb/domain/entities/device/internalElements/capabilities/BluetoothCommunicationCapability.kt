/*
 * Holds mutable Bluetooth connection settings, with empty strings and false flags by default; it
 * always hands Control.On to Capability, so its control cannot be changed.
 */
package com.mb.domain.entities.device.internalElements.capabilities

import com.mb.domain.entities.device.internalElements.Control

data class BluetoothCommunicationCapability(
    var address: String = "",
    var macAddress: String = "",
    var connectionCode: String = "",
    var pairingCode: String = "",
    var firstConnection: Boolean = false,
    var useChunksOfData: Boolean = false
) : Capability(Control.On)
