/*
 * Reads the software revision characteristic of the device service, logging before the inherited
 * read starts. The read callback only logs a fixed message, and the returned value is neither
 * parsed nor stored here.
 */
package com.mb.data.datasources.ble.connection.operations

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import com.mb.data.datasources.ble.utils.CommunicationConstants
import timber.log.Timber

internal class GattSoftwareVersionReadOperation(device: BluetoothDevice) :
	GattCharacteristicReadOperation(CommunicationConstants.UUID_DEVICE_SERVICE, CommunicationConstants.UUID_DEVICE_SOFTWARE_REV, device) {

	override fun execute(gatt: BluetoothGatt?) {
		Timber.tag("MBBT_READ_OP").d("FIRMWARE Read")
		super.execute(gatt)
	}

	override fun onRead(bluetoothGattCharacteristic: BluetoothGattCharacteristic) {
		Timber.tag("MBBT_READ_OP").d("FIRMWARE Reading Characteristic: ")
	}


}
