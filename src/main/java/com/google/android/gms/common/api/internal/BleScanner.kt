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
 * The app's BLE scanner (BleConnectionManager.deviceDiscovery). l: the manager's callbacks;
 * k: set once this scan found a grill or failed; m: the LE scanner while scanning; n: the adapter;
 * o: the scan-timeout handler; p: the scan callback.
 */
class BleScanner(@JvmField val l: ConnectionCallbacks) {
    @JvmField var k = false
    @JvmField var m: BluetoothLeScanner? = null
    @JvmField val n: BluetoothAdapter? = (AppContext.context().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
    @JvmField val o = Handler()
    @JvmField val p = BluetoothScanCallback(this)

    /** Scans until a grill is found or the timeout (kind 21) ends the scan. */
    @SuppressLint("MissingPermission")
    fun start() {
        k = false
        m = n?.bluetoothLeScanner
        o.postDelayed(TimeoutTask(this, 21), 15_000L)
        m?.startScan(p)
        l.manager.stateCallback.invoke(DeviceConnectionState.SCANNING, null)
    }

    @SuppressLint("MissingPermission")
    fun forceStop() {
        m?.stopScan(p)
        m?.flushPendingScanResults(p)
        m = null
        o.removeCallbacksAndMessages(null)
        l.manager.stateCallback.invoke(DeviceConnectionState.SCAN_STOPPED, null)
    }
}
