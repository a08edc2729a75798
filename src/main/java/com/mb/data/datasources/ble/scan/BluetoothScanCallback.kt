/*
 * Splits each BLE scan result's raw advertising record into length-type-value fields, keeping the
 * manufacturer-specific field (type 0xFF) as a hex string and the complete local name (type 0x09)
 * as text in an AdvertisementData. It then refreshes the product list through ProductUseCases and
 * passes the result to the owner's manager through onDeviceFound only when that name matches a
 * product's advertising name. A platform scan failure and a failed product fetch both report
 * SCAN_FAILED through the manager's stateCallback. The fetch-failure path also sets owner.found
 * and calls forceStop.
 */
package com.mb.data.datasources.ble.scan

import android.annotation.SuppressLint
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import com.google.android.gms.common.api.internal.BleScanner
import com.mb.data.repositories.ProductRepo
import com.mb.data.repositories.StorageRepo
import com.mb.domain.entities.device.control.state.DeviceConnectionState
import com.mb.domain.entities.products.ProductEntity
import com.mb.domain.entities.products.ProductUseCases
import com.mb.domain.entities.products.RefreshCacheParams
import app.log.LogRouter

/**
 * The custom scanning callback that we use for our BLE device discovery.
 *
 * @property [owner] the parent [BleScanner].
 */
class BluetoothScanCallback(private val owner: BleScanner) : ScanCallback() {

    /**
     * The errorCode goes only to super; the manager always gets SCAN_FAILED with a null second
     * argument.
     */
    override fun onScanFailed(errorCode: Int) {
        LogRouter.logWithDefaultType("MBBT_SCAN", "On Scan Failed")
        super.onScanFailed(errorCode)
        owner.callbacks.manager.stateCallback.invoke(DeviceConnectionState.SCAN_FAILED, null)
    }

    @SuppressLint("MissingPermission")
    override fun onScanResult(callbackType: Int, result: ScanResult?) {
        super.onScanResult(callbackType, result)

        // A null result or record leaves this empty, so the loop never runs, both fields stay
        // empty and no product can match.
        var scanRecord = ByteArray(0)
        result?.scanRecord?.let {
            scanRecord = it.bytes
        }

        LogRouter.logWithDefaultType("Scan", "---[S]---")
        // Each byte becomes two uppercase hex digits, so a 31-byte record logs 62 characters.
        LogRouter.logWithDefaultType("Scan", "Scan Record being parsed: ${scanRecord.joinToString("") { "%02X".format(it) }}")
        LogRouter.logWithDefaultType("Scan", "Scan Record length: ${scanRecord.size}")

        var index = 0
        val length = scanRecord.size
        var manufacturerDataInString = ""
        var localNameInString = ""

        while (index < length) {
            // A zero length or a zero type marks the end of the advertised data
            if (scanRecord[index] == 0.toByte()) {
                LogRouter.logWithDefaultType("Scan", "L0 - Index: ${index + 1} and Length ${scanRecord[index]}")
                break
            }

            // A field that runs past the end of the record ends the parsing
            val fieldLength = scanRecord[index].toInt() and 0xFF
            // Example: a length byte of 5 at index 0 in a 4-byte record gives 0 + 1 + 5 = 6 > 4,
            // so the truncated field is dropped and parsing stops.
            if (index + 1 + fieldLength > length) {
                break
            }

            if (scanRecord[index + 1] == 0.toByte()) {
                LogRouter.logWithDefaultType("Scan", "T0 - Index: ${index + 1} and Type ${scanRecord[index]}")
                break
            }

            // The field's value is the fieldLength - 1 bytes after the type byte; a later field of
            // the same type overwrites an earlier one.
            if (scanRecord[index + 1] == 0xff.toByte()) {
                LogRouter.logWithDefaultType("Scan", "T1 - Index: ${index + 1} and Type ${scanRecord[index]}")
                // 0xff
                val data = scanRecord.copyOfRange(index + 2, index + 1 + fieldLength)
                LogRouter.logWithDefaultType(
                    "Scan",
                    "T1 - Index: ${index + 1} and Data (Size: ${data.size}): $data"
                )

                // The hex string is twice the byte count, so 3 data bytes give 6 characters.
                manufacturerDataInString = data.joinToString("") { "%02X".format(it) }
                LogRouter.logWithDefaultType("Scan", "Manufacturer Data (Size: " + manufacturerDataInString.length + "): " + manufacturerDataInString)
            }

            if (scanRecord[index + 1] == 0x09.toByte()) {
                LogRouter.logWithDefaultType("Scan", "T9 - Index: ${index + 1} and Type ${scanRecord[index]}")
                val data = scanRecord.copyOfRange(index + 2, index + 1 + fieldLength)

                LogRouter.logWithDefaultType("Scan", "T9 - Index: ${index + 1} and Data $data")

                // String(ByteArray) decodes with the platform default charset, which is UTF-8 on
                // Android.
                localNameInString = String(data)
                LogRouter.logWithDefaultType("Scan", "Local Name: " + localNameInString)
            }

            // Move the index to next data package
            index += fieldLength + 1
        }

        LogRouter.logWithDefaultType("Scan", "---[E]---")

        // A missing field stays an empty string, and matchesAnyProduct returns false for an empty
        // local name.
        val advertisementData = AdvertisementData(manufacturerDataInString, localNameInString)

        // Products are fetched again for every scan result. The device is reported only on a name
        // match; a failed fetch ends the scan as failed.
        ProductUseCases(
            ProductRepo.instance as com.mb.domain.entities.user.StringSuspendAction,
            StorageRepo.instance
        ).invoke(
            RefreshCacheParams(),
            { products ->
                @Suppress("UNCHECKED_CAST")
                if (advertisementData.matchesAnyProduct(products as List<ProductEntity>)) {
                    // This step also runs matchesAnyProduct, which sets isLocalNameMasterbuilt on
                    // the object that is passed on.
                    owner.callbacks.manager.onDeviceFound(advertisementData, result)
                }
            },
            {
                // The found flag lets only the first failed fetch stop the scan and report
                // SCAN_FAILED.
                if (!owner.found) {
                    owner.found = true
                    owner.forceStop()
                    owner.callbacks.manager.stateCallback.invoke(DeviceConnectionState.SCAN_FAILED, null)
                }
            }
        )
    }
}
