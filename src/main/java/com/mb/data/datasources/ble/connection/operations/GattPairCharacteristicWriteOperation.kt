/*
 * Writes a pair command to the pairing write characteristic of the smoker service. The command is
 * built from the MAC address and pairing code once, at construction, and handed to the inherited
 * write flow. execute logs before delegating.
 */
package com.mb.data.datasources.ble.connection.operations

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import com.mb.data.datasources.ble.utils.BluetoothDataUtils
import com.mb.data.datasources.ble.utils.CommunicationConstants
import timber.log.Timber

internal class GattPairCharacteristicWriteOperation(device: BluetoothDevice, macAddress: String, pairingCode: String) :
	GattCharacteristicWriteOperation(
		CommunicationConstants.UUID_SMOKER_SERVICE, CommunicationConstants.UUID_PAIRING_WRITE, BluetoothDataUtils.getPairCommand(macAddress, pairingCode), device, false,
	) {
	override fun execute(gatt: BluetoothGatt?) {
		Timber.tag("MBBT_WRITE_OP").d("PAIR Write")
		super.execute(gatt)
	}

	/**
	 * The override does nothing when the write completes.
	 */
	override fun onWrite(bluetoothGattCharacteristic: BluetoothGattCharacteristic) {}
}
