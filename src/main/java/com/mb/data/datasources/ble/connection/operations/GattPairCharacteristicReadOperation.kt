/*
 * Reads the pairing reply characteristic of the smoker service for one device through the
 * inherited read flow. execute only adds a debug log before delegating, and the read callback
 * leaves the value untouched.
 */
package com.mb.data.datasources.ble.connection.operations

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import com.mb.data.datasources.ble.utils.CommunicationConstants
import timber.log.Timber

internal class GattPairCharacteristicReadOperation(device: BluetoothDevice) :
    GattCharacteristicReadOperation(CommunicationConstants.UUID_SMOKER_SERVICE, CommunicationConstants.UUID_PAIRING_REPLY, device) {

    override fun execute(gatt: BluetoothGatt?) {
        Timber.tag("MBBT_READ_OP").d("PAIR Read")
        super.execute(gatt)
    }

    override fun onRead(bluetoothGattCharacteristic: BluetoothGattCharacteristic) {

    }


}
