/*
 * Writes a fixed three-byte payload to the settings characteristic of the smoker service. Every
 * instance sends the same bytes. execute and onWrite only add debug logs around the inherited
 * write.
 */
package com.mb.data.datasources.ble.connection.operations

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import com.mb.data.datasources.ble.utils.CommunicationConstants
import timber.log.Timber

internal class GattStatusCharacteristicWriteOperation(device: BluetoothDevice) :
	GattCharacteristicWriteOperation(CommunicationConstants.UUID_SMOKER_SERVICE, CommunicationConstants.UUID_SMOKER_SETTINGS, byteArrayOf(0xA2.toByte(), 0, 0), device) {

	override fun execute(gatt: BluetoothGatt?) {
		Timber.tag("MBBT_WRITE_OP").d("STATUS Write")
		super.execute(gatt)
	}

	override fun onWrite(bluetoothGattCharacteristic: BluetoothGattCharacteristic) {
		Timber.tag("MBBT_WRITE_OP").d("STATUS Writing Characteristic: ")
	}

}
