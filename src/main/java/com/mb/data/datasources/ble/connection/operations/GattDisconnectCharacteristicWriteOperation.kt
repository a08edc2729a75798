package com.mb.data.datasources.ble.connection.operations

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import com.mb.data.datasources.ble.utils.CommunicationConstants
import timber.log.Timber

/**
 * Sends a fixed three-byte payload to the pairing characteristic with a response requested. The
 * manager closes the connection when that write completes.
 */
class GattDisconnectCharacteristicWriteOperation(device: BluetoothDevice) :
    GattCharacteristicWriteOperation(
        CommunicationConstants.UUID_SMOKER_SERVICE,
        CommunicationConstants.UUID_PAIRING_WRITE,
        byteArrayOf(0x0F, 0x00, 0x00),
        device,
        true
    ) {

    override fun execute(gatt: BluetoothGatt?) {
        Timber.tag("MBBT_WRITE_OP").d("DISCONNECT Write")
        // The gatt stays open here: closing it now could drop the write before it is sent.
        super.execute(gatt)
    }

    override fun onWrite(bluetoothGattCharacteristic: BluetoothGattCharacteristic) {

    }
}
