/*
 * Holds the GATT service, characteristic and descriptor UUIDs and the one-byte message type codes
 * used by the BLE code, such as the pairing command built in BluetoothDataUtils.
 */
package com.mb.data.datasources.ble.utils

import java.util.UUID

object CommunicationConstants {

    /**
     * The vendor UUIDs share one prefix and differ only in the last digit: the service ends in F0
     * and its characteristics end in F1 to F5.
     */
    val UUID_SMOKER_SERVICE: UUID = UUID.fromString("426F7567-6854-6563-2D57-65694C69FFF0")
    val UUID_PAIRING_WRITE: UUID = UUID.fromString("426F7567-6854-6563-2D57-65694C69FFF1")
    val UUID_PAIRING_REPLY: UUID = UUID.fromString("426F7567-6854-6563-2D57-65694C69FFF2")
    val UUID_SMOKER_SETTINGS: UUID = UUID.fromString("426F7567-6854-6563-2D57-65694C69FFF3")
    val UUID_SMOKER_STATUS: UUID = UUID.fromString("426F7567-6854-6563-2D57-65694C69FFF4")
    /**
     * UUID.fromString ignores case, so this lowercase form still equals an uppercase one.
     */
    val UUID_DEVICE_BUFFER: UUID = UUID.fromString("426f7567-6854-6563-2d57-65694c69fff5")

    /**
     * The standard Device Information values come from 16-bit short codes expanded with the SIG
     * base UUID.
     */
    val UUID_DEVICE_SERVICE: UUID = uuidFromShortCode16("180A")
    val UUID_DEVICE_SYSTEM_ID: UUID = uuidFromShortCode16("2A23")
    val UUID_DEVICE_MODEL: UUID = uuidFromShortCode16("2A24")
    val UUID_DEVICE_SERIAL: UUID = uuidFromShortCode16("2A25")
    val UUID_DEVICE_FIRMWARE: UUID = uuidFromShortCode16("2A26")
    val UUID_DEVICE_HARDWARE_REV: UUID = uuidFromShortCode16("2A27")
    val UUID_DEVICE_SOFTWARE_REV: UUID = uuidFromShortCode16("2A28")
    val UUID_DEVICE_MFG_NAME: UUID = uuidFromShortCode16("2A29")
    val UUID_DEVICE_REGULATORY_CERT: UUID = uuidFromShortCode16("2A2A")
    val UUID_DEVICE_PNP_ID: UUID = uuidFromShortCode16("2A50")  // PNP identification

    /**
     * Short code 2902 is the standard Client Characteristic Configuration descriptor, which is
     * written to turn on notifications.
     */
    val UUID_NOTIFY_DESCRIPTOR: UUID = uuidFromShortCode16("2902")

    const val BASE_BLUETOOTH_UUID_POST_FIX = "0000-1000-8000-00805F9B34FB"

    const val TYPE_PAIRING_CODE_REPLY = 10.toByte()
    const val TYPE_CONNECT_RESULT_REPLY = 11.toByte()
    const val TYPE_PAIRING_WRITE = 14.toByte()
    const val PAIRING_CODE_LENGTH: Byte = 0x08
    const val DISCONNECT_COMMAND = 15.toByte()

    /**
     * Codes above 127 do not fit a signed Byte, so 178 is stored as -78, and incoming bytes must
     * be compared as Byte, not Int.
     */
    const val TYPE_NOTIFY_DATA = 178.toByte()
    const val TYPE_SETTINGS_DATA = 161.toByte()
    const val TYPE_SETTINGS_DATA_CONFIG5 = 164.toByte()
    const val TYPE_WIFI_CLOUD_DATA_CONFIG5 = 165.toByte()
    const val TYPE_SETTINGS_PROBE_DATA = 163.toByte()
    const val TYPE_NOTIFY_PROBE_DATA = 179.toByte()
    const val TYPE_NOTIFY_WIFI_CLOUD_STATUS = 181.toByte()
    const val TYPE_NOTIFY_DEVICE_STATUS = 180.toByte()

    const val TYPE_RECALL_SETTINGS = 162.toByte()

    // Expands a 16-bit Bluetooth SIG short code into a full base UUID
    private fun uuidFromShortCode16(shortCode16: String): UUID {
        // For example, "180A" expands to 0000180A-0000-1000-8000-00805F9B34FB.
        return UUID.fromString("0000" + shortCode16 + "-" + BASE_BLUETOOTH_UUID_POST_FIX);
    }
}
