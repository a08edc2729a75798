/*
 * Finds the first advertising device whose scan data matches the product catalogue and reports it
 * through the ScannerCallback. startScanning clears the isListenerClosed gate, posts a timeout and
 * starts the LE scan, and each result is checked against a freshly fetched catalogue. The first
 * match or the first catalogue failure closes the gate and calls stopScanning, which also cancels
 * the timeout. It then reports once, so results still in flight are dropped.
 */
package com.mb.data.datasources.ble.scan

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.Context
import android.os.Handler
import androidx.annotation.RequiresPermission
import com.mb.data.datasources.ble.utils.ScanParserUtils
import com.mb.data.repositories.ProductRepo
import com.mb.data.repositories.StorageRepo
import com.mb.domain.architecture.AppGlobals
import com.mb.domain.entities.device.Device
import com.mb.domain.entities.device.control.discovery.ScannerCallback
import com.mb.domain.entities.device.internalElements.capabilities.BluetoothCommunicationCapability
import com.mb.domain.entities.products.ProductEntity
import com.mb.domain.entities.products.ProductUseCases
import com.mb.domain.entities.products.RefreshCacheParams
import timber.log.Timber

class BluetoothScanner(val callback: ScannerCallback) {

    private val SCAN_TIMEOUT: Long = 15000

    /**
     * Taken from the adapter in startScanning and cleared in stopScanning. It stays null without
     * an adapter or while Bluetooth is off, and then every scanner call is a no-op.
     */
    private var bluetoothLeScanner: BluetoothLeScanner? = null
    private var bluetoothAdapter: BluetoothAdapter? = null

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the scanner must
     * be built on a thread that has one.
     */
    private var timeoutHandler = Handler()

    /**
     * Set by the first found device or catalogue failure so only one of them is reported per scan;
     * startScanning clears it.
     */
    private var isListenerClosed = false

    private val scanCallback = object : ScanCallback() {
        override fun onScanFailed(errorCode: Int) {
            Timber.tag("MBBT_SCAN").d("On Scan Failed")

            // The gate is left open and the timeout stays posted, so onScanTimeout can still
            // follow unless stopScanning is called.
            super.onScanFailed(errorCode)
            callback.onScanFailed()
        }

        // A grill is a scan result whose local name is in the product catalogue.
        override fun onScanResult(callbackType: Int, result: ScanResult?) {
            val advertisementData = ScanParserUtils.parseScanRecord(result?.scanRecord?.bytes)
            ProductUseCases(ProductRepo.instance as com.mb.domain.entities.user.StringSuspendAction, StorageRepo.instance).invoke(RefreshCacheParams(), { products ->
                @Suppress("UNCHECKED_CAST")
                if (advertisementData.matchesAnyProduct(products as List<ProductEntity>)) {
                    val device = ScanParserUtils.parseAdvertisementData(advertisementData)
                    // Only the first Bluetooth capability gets the address, and it gets an empty
                    // one if the result carries no device.
                    device.capabilities.filterIsInstance<BluetoothCommunicationCapability>().firstOrNull()?.address = result?.device?.address ?: ""
                    onSmokerFound(device)
                }
            }, {
                // Each result starts its own fetch, so several failures can arrive; the gate lets
                // only the first one report.
                if (!isListenerClosed) {
                    isListenerClosed = true
                    Timber.tag("MBBT_SCAN").d("Product catalogue fetch failed")

                    stopScanning()
                    callback.onScanFailed()
                }
            })
        }

        fun onSmokerFound(device: Device) {
            if(!isListenerClosed) {
                isListenerClosed = true
                Timber.tag("MBBT_SCAN").d("On Device Found: $device")

                // Stopping first means the callback sees onScanStopped before onDeviceFound.
                stopScanning()
                callback.onDeviceFound(device)
            }
        }
    }

    init {
        val bluetoothManager =
            AppGlobals.application
                .getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager

        if (bluetoothManager.adapter != null) {
            bluetoothAdapter = bluetoothManager.adapter
        }
    }

    @RequiresPermission(
        allOf = [
            android.Manifest.permission.BLUETOOTH,
            android.Manifest.permission.BLUETOOTH_ADMIN
        ]
    )
    fun startScanning() {
        isListenerClosed = false

        bluetoothLeScanner = bluetoothAdapter?.getBluetoothLeScanner()

        // On timeout the scan stops, but the scanner field and gate keep their values and
        // onScanStopped is not sent.
        timeoutHandler.postDelayed({
            bluetoothLeScanner?.stopScan(scanCallback)
            bluetoothLeScanner?.flushPendingScanResults(scanCallback)
            Timber.tag("MBBT_SCAN").d("Scan Failed - Calling Callback")

            callback.onScanTimeout()
        }, SCAN_TIMEOUT)

        bluetoothLeScanner?.startScan(scanCallback)

        callback.onScanStarted()
    }

    @RequiresPermission(
        allOf = [
            android.Manifest.permission.BLUETOOTH,
            android.Manifest.permission.BLUETOOTH_ADMIN
        ]
    )
    fun  stopScanning() {
        bluetoothLeScanner?.stopScan(scanCallback)
        bluetoothLeScanner?.flushPendingScanResults(scanCallback)

        bluetoothLeScanner = null

        // A null token removes every pending post on this handler, which here is the timeout.
        timeoutHandler.removeCallbacksAndMessages(null)

        callback.onScanStopped()
    }

}
