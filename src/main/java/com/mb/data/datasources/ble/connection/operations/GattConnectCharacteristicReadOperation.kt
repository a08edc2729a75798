/*
 * Reads the pairing reply characteristic of the smoker service. It reuses the base read unchanged,
 * only adding a log line, and its onRead just logs without looking at the returned value.
 */
package com.mb.data.datasources.ble.connection.operations

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import com.mb.data.datasources.ble.utils.CommunicationConstants
import timber.log.Timber

class GattConnectCharacteristicReadOperation(device: BluetoothDevice) :
    GattCharacteristicReadOperation(
        CommunicationConstants.UUID_SMOKER_SERVICE,
        CommunicationConstants.UUID_PAIRING_REPLY,
        device
    ) {

    /**
     * The tag is logged before super.execute so the base read's logs follow it.
     */
    override fun execute(gatt: BluetoothGatt?) {
        Timber.tag("MBBT_READ_OP").d("CONNECT Read")
        super.execute(gatt)
    }

    override fun onRead(bluetoothGattCharacteristic: BluetoothGattCharacteristic) {
        Timber.tag("MBBT_READ_OP").d("CONNECT Reading Characteristic: ")
    }
}
