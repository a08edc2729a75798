package com.google.android.gms.common.api.internal

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.BluetoothLeScanner
import android.content.Context
import android.os.Handler
import app.connection.ConnectionCallbacks
import app.connection.TimeoutTask
import com.google.android.gms.measurement.internal.AppContext
import com.mb.data.datasources.ble.scan.BluetoothScanCallback
import com.mb.domain.entities.device.control.state.DeviceConnectionState

/**
 * The app's BLE scanner (BleConnectionManager.deviceDiscovery). found is set once this scan found a
 * grill or failed; leScanner is the LE scanner while scanning; handler runs the scan timeout.
 */
class BleScanner(@JvmField val callbacks: ConnectionCallbacks) {
    @JvmField var found = false
    @JvmField var leScanner: BluetoothLeScanner? = null
    @JvmField val adapter: BluetoothAdapter? = (AppContext.context().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
    @JvmField val handler = Handler()
    @JvmField val scanCallback = BluetoothScanCallback(this)

    /** Scans until a grill is found or the timeout (kind 21) ends the scan. */
    @SuppressLint("MissingPermission")
    fun start() {
        found = false
        leScanner = adapter?.bluetoothLeScanner
        handler.postDelayed(TimeoutTask(this, 21), 15_000L)
        leScanner?.startScan(scanCallback)
        callbacks.manager.stateCallback.invoke(DeviceConnectionState.SCANNING, null)
    }

    @SuppressLint("MissingPermission")
    fun forceStop() {
        leScanner?.stopScan(scanCallback)
        leScanner?.flushPendingScanResults(scanCallback)
        leScanner = null
        handler.removeCallbacksAndMessages(null)
        callbacks.manager.stateCallback.invoke(DeviceConnectionState.SCAN_STOPPED, null)
    }
}
