/*
 * Reads the firmware characteristic of the device service through the base read. It adds only log
 * lines, and onRead does nothing with the returned characteristic value.
 */
package com.mb.data.datasources.ble.connection.operations

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import com.mb.data.datasources.ble.utils.CommunicationConstants
import timber.log.Timber

class GattFirmwareCharacteristicReadOperation(device: BluetoothDevice) :
    GattCharacteristicReadOperation(
        CommunicationConstants.UUID_DEVICE_SERVICE,
        CommunicationConstants.UUID_DEVICE_FIRMWARE,
        device
    ) {

    override fun execute(gatt: BluetoothGatt?) {
        Timber.tag("MBBT_READ_OP").d("FIRMWARE Read")
        super.execute(gatt)
    }

    override fun onRead(bluetoothGattCharacteristic: BluetoothGattCharacteristic) {
        Timber.tag("MBBT_READ_OP").d("FIRMWARE Reading Characteristic: ")
    }
}
