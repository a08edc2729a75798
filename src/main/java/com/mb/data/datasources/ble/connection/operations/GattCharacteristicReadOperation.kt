/*
 * Looks up a service and characteristic on a connected GATT by UUID and asks the stack to read
 * that characteristic. The read result comes back later, outside execute, and subclasses implement
 * onRead to handle it. If the gatt, the service or the characteristic is missing, only the log
 * lines run and no read is issued.
 */
package com.mb.data.datasources.ble.connection.operations

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import java.util.UUID
import timber.log.Timber

abstract class GattCharacteristicReadOperation(
    val service: UUID,
    val characteristic: UUID,
    device: BluetoothDevice
) : GattOperation(device) {

    override fun execute(gatt: BluetoothGatt?) {
        // The local shadows the UUID property, so this.characteristic is needed below to mean the
        // UUID.
        val characteristic = gatt?.getService(service)?.getCharacteristic(this.characteristic)

        Timber.tag("MBBT_READ_OP").d("READ: Reading characteristic from " + device.address)
        Timber.tag("MBBT_READ_OP").d("++++: Service UUID $service")
        Timber.tag("MBBT_READ_OP").d("++++: Characteristic UUID ${this.characteristic}")

        if (characteristic != null) gatt?.readCharacteristic(characteristic)

    }

    abstract fun onRead(bluetoothGattCharacteristic: BluetoothGattCharacteristic)
}
