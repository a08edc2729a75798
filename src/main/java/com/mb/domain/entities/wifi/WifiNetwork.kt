/*
 * Holds a Wi-Fi network's nullable SSID and strength, its encryption and a hidden flag.
 */
package com.mb.domain.entities.wifi

class WifiNetwork(
    val ssid: String?,
    val signalStrength: SignalStrength?,
    val encryption: NetworkEncryption
) {
    var hidden: Boolean = false
}
