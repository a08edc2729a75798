/*
 * Base for GATT actions that each target one device, carry a delay defaulting to zero, and run
 * against a gatt that may be null.
 */
package com.mb.data.datasources.ble.connection.operations

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt

abstract class GattOperation (val device: BluetoothDevice, val delay: Long = 0) {
    abstract fun execute(gatt: BluetoothGatt?)
}
