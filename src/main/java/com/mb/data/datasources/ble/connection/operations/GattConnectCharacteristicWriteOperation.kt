/*
 * Writes caller-supplied bytes to the smoker service's pairing write characteristic. Since
 * responseRequired keeps its default of false, the base class sends the bytes with no-response
 * write type, and onWrite does nothing once the write finishes.
 */
package com.mb.data.datasources.ble.connection.operations

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import com.mb.data.datasources.ble.utils.CommunicationConstants
import timber.log.Timber

class GattConnectCharacteristicWriteOperation(device: BluetoothDevice, bytes: ByteArray) :
    GattCharacteristicWriteOperation(
        CommunicationConstants.UUID_SMOKER_SERVICE,
        CommunicationConstants.UUID_PAIRING_WRITE,
        bytes,
        device
    ) {

    override fun execute(gatt: BluetoothGatt?) {
        Timber.tag("MBBT_WRITE_OP").d("CONNECT Write")
        super.execute(gatt)
    }

    override fun onWrite(bluetoothGattCharacteristic: BluetoothGattCharacteristic) {

    }
}
