/*
 * Handles one of three timed actions, selected by kind. Kind 0 enqueues a read of the software
 * revision characteristic from the device information service on the connected device. Every other
 * kind treats the connect or pairing attempt as timed out. It disconnects, closes with true and
 * reports onPairingFailed, with only the log text differing. The secondary constructor takes the
 * callback first and always selects kind 0.
 */
package com.mb.data.datasources.ble.connection

import android.bluetooth.BluetoothGatt
import gatt.SoftwareVersionReadRequest
import app.log.LogRouter
import uuids.GattUuids

/**
 * Runnable that, depending on [kind], requests the software version or
 * gives up a connect or pairing attempt that timed out.
 */
class TimeoutTask(val gatt: BluetoothGatt?, val callback: SmokerGattCallback, val kind: Int) : Runnable { constructor(callback: SmokerGattCallback, gatt: BluetoothGatt?) : this(gatt, callback, 0)

    override fun run() {
            when (kind) {
                0 -> {
                    val r = callback
                    LogRouter.log("MBBT_BCM", "request software version")
                    // With a null gatt or device, nothing is enqueued and logReading is not
                    // called.
                    val device = gatt?.device
                    if (device != null) {
                        val request = SoftwareVersionReadRequest(
                            GattUuids.deviceInformationService,
                            GattUuids.softwareRevisionCharacteristic,
                            device
                        )
                        r.enqueue(request)
                        r.callbacks.logReading()
                    }
                }
                1 -> {
                    val r = callback
                    LogRouter.log("MBBT_BCM", "CONNECT: Timed out to " + gatt?.device?.address)
                    // Disconnects before close(true), the same order ConnectTimeoutTask uses.
                    r.disconnect()
                    r.close(true)
                    r.callbacks.onPairingFailed()
                }
                else -> {
                    val r = callback
                    LogRouter.log("MBBT_BCM", "PAIR: Timed out to " + gatt?.device?.address)
                    r.disconnect()
                    r.close(true)
                    r.callbacks.onPairingFailed()
                }
            }
        }
}
