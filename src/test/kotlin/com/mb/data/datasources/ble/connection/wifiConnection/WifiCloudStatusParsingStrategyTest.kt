/*
 * Tests WifiCloudStatusParsingStrategy.getWifiCloudConnectionState on hand-built GATT
 * characteristics. One byte sequence yields the flags and network count checked, and one with a
 * different first byte yields null.
 */
package com.mb.data.datasources.ble.connection.wifiConnection

import android.bluetooth.BluetoothGattCharacteristic
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.UUID

class WifiCloudStatusParsingStrategyTest {
    /**
     * Ints are narrowed with toByte, so 0xB5 is stored as the byte -75.
     */
    private fun characteristic(vararg bytes: Int) =
        BluetoothGattCharacteristic(UUID.randomUUID(), 0, 0).apply { value = ByteArray(bytes.size) { bytes[it].toByte() } }

    @Test
    fun statusBytesBecomeFlags() {
        val state = WifiCloudStatusParsingStrategy.getWifiCloudConnectionState(characteristic(0xB5, 0x82, 0x01, 0x02, 3))!!
        assertTrue(state.isDeviceConnectedToWiFi)
        assertTrue(state.isDeviceBusyConnectingOrUpdating)
        assertTrue(state.isDeviceReadyToReceiveDataFromBuffer)
        assertTrue(state.wrongWiFiPassword)
        assertEquals(false, state.isDeviceScanningForNetworks)
        assertEquals(3, state.wiFiNetworksDiscoveredCount)
    }

    @Test
    fun seedColumnIsSkipped() {
        // The same five-byte layout with 0x42 first gives null rather than a partly read state.
        assertNull(WifiCloudStatusParsingStrategy.getWifiCloudConnectionState(characteristic(0x42, 0, 0, 0, 7)))
    }
}
