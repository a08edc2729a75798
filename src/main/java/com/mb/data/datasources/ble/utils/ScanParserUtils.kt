/*
 * Turns raw BLE scan data into a device in two steps. parseScanRecord walks the length/type/data
 * structures of a scan record and keeps the manufacturer-specific bytes (as a hex string) and the
 * local name. parseAdvertisementData then uses that result to fill the Bluetooth capability of a
 * freshly created device, so callers run parseScanRecord first and pass its output on. Neither
 * function keeps state between calls.
 */
package com.mb.data.datasources.ble.utils

import com.mb.data.datasources.ble.scan.AdvertisementData
import com.mb.domain.entities.device.Device
import com.mb.domain.entities.device.internalElements.DeviceFactory
import com.mb.domain.entities.device.internalElements.capabilities.BluetoothCommunicationCapability
import timber.log.Timber

object ScanParserUtils {
    /**
     * Parse the advertisement data and set the MAC address and pairing code on a new device's capabilities
     */
    fun parseAdvertisementData(advertisementData: AdvertisementData): Device {
        val device = DeviceFactory.createDevice()
        // If the new device has no BluetoothCommunicationCapability, this is null and the safe
        // calls below leave the device unchanged.
        val bleCapability = device.capabilities.filterIsInstance<BluetoothCommunicationCapability>().firstOrNull()

        Timber.tag("Scan").d("---[S]---")

        if (advertisementData.isLocalNameMasterbuilt){
            Timber.tag("Scan").d("Manufacturer data: ${advertisementData.manufacturerData}")

            val macAddress: String
            val pairingCode: String
            // The manufacturer data is a hex string, so 16 characters are 8 bytes and 32 are 16
            // bytes; with 32 characters the first 16 become the MAC address and the last 16 the
            // pairing code, and any other length leaves both empty.
            when(val length = advertisementData.manufacturerData.length) {
                16 -> {
                    Timber.tag("Scan").d("Manufacturer data is 16 characters")
                    macAddress = advertisementData.manufacturerData
                    pairingCode = ""
                }
                32 -> {
                    Timber.tag("Scan").d("Manufacturer data is 32 characters")
                    macAddress = advertisementData.manufacturerData.substring(0, 16)
                    pairingCode = advertisementData.manufacturerData.substring(16)
                }
                else -> {
                    Timber.tag("Scan").d("Manufacturer data is $length characters")
                    macAddress = ""
                    pairingCode = ""
                }
            }

            Timber.tag("Scan").d("MAC Address: $macAddress")
            Timber.tag("Scan").d("Pairing Code: $pairingCode")
            Timber.tag("Scan").d("---[E]---")

            bleCapability?.macAddress = macAddress
            bleCapability?.pairingCode = pairingCode
        } else {
            Timber.tag("Scan").d("---[E]---")

            // Be sure to clear MAC address and pairing code
            bleCapability?.macAddress = ""
            bleCapability?.pairingCode = ""
        }

        return device
    }

    /**
     * Parse the scan data from the scan record and convert it to an AdvertisementData object
     */
    fun parseScanRecord(scanRecord: ByteArray?): AdvertisementData {
        // A null record skips parsing and yields empty manufacturer data and local name.
        scanRecord?.let {
            var manufacturerData = ""
            var localName = ""
            var i = 0

            Timber.tag("Scan").d("---[S]---")

            Timber.tag("Scan").d("Scan Record being parsed: ${BluetoothDataUtils.byteArrayToHexString(scanRecord)}")
            Timber.tag("Scan").d("Scan Record length: ${scanRecord.size}")

            // Looping through scan record to find the following data:
            //  - Manufacturer data (T1): Extract device MAC address and pairing code
            //  - Local name (T9)
            while (i < scanRecord.size){
                // Each structure starts with a length byte that counts the type byte plus its
                // data; i is moved past that length byte here, so scanRecord[i] below is the type
                // byte, and a zero length ends the loop.
                with(scanRecord[i++]){
                    if(this == 0x00.toByte()) {
                        Timber.tag("Scan").d("L0 - Index: $i and Length ${this.toInt()}")
                        break
                    } else {
                        // Masking with 0xFF reads the length as unsigned, so bytes 0x80 to 0xFF
                        // give 128 to 255 instead of negative numbers.
                        val length = this.toInt() and 0xFF
                        // Stops before reading past the array; with size 10, i = 8 and length 5,
                        // 13 > 10 ends the loop and keeps whatever was already found.
                        if (i + length > scanRecord.size) {
                            Timber.tag("Scan").d("L1 - Index: $i and Length $length exceeds record size")
                            break
                        }
                        when(scanRecord[i]) {
                            0x00.toByte() -> {
                                Timber.tag("Scan").d("T0 - Index: $i and Type ${this.toInt()}")
                                break
                            }
                            0xFF.toByte() -> {
                                Timber.tag("Scan").d("T1 - Index: $i and Type ${this.toInt()}")
                                // The data runs from i + 1 up to i + length exclusive, i.e. length
                                // - 1 bytes after the type byte; a length of 9 gives 8 bytes,
                                // which become 16 hex characters.
                                val data = scanRecord.copyOfRange(i + 1, i + length)
                                Timber.tag("Scan").d("T1 - Index: $i and Data (Size: ${data.size}): $data")
                                manufacturerData = BluetoothDataUtils.byteArrayToHexString(data)
                                Timber.tag("Scan").d("Manufacturer Data (Size: ${manufacturerData.length}): $manufacturerData")
                            }
                            0x09.toByte() -> {
                                Timber.tag("Scan").d("T9 - Index: $i and Type ${this.toInt()}")
                                val data = scanRecord.copyOfRange(i + 1, i + length)
                                Timber.tag("Scan").d("T9 - Index: $i and Data $data")
                                localName = String(data, Charsets.UTF_8)
                                Timber.tag("Scan").d("Local Name: $localName")
                            }
                        }
                        // Jumping by length lands on the next length byte, so unhandled types are
                        // skipped, and a repeated type overwrites the earlier value.
                        i += length
                    }
                }
            }

            Timber.tag("Scan").d("---[E]---")
            return AdvertisementData(manufacturerData, localName)
        }

        Timber.tag("Scan").d("---[E]---")
        return AdvertisementData("", "")
    }
}
