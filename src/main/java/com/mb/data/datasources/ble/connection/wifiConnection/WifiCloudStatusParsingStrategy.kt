/*
 * Decodes a wifi and cellular status value from a characteristic into a
 * DeviceWifiAndCloudConnectionState. getWifiCloudConnectionState first rejects values whose bytes
 * 1 to 3 equal those of a fixed seed column. The private parser then reads bytes 1 to 4 as
 * unsigned values and splits them into individual bit flags. Byte 0 is only logged and never
 * examined.
 */
package com.mb.data.datasources.ble.connection.wifiConnection

import android.bluetooth.BluetoothGattCharacteristic
import com.mb.data.datasources.ble.utils.BluetoothDataUtils
import com.mb.domain.entities.device.control.state.DeviceWifiAndCloudConnectionState
import timber.log.Timber

object WifiCloudStatusParsingStrategy {
	private fun parseBytesToCloudState(characteristic: BluetoothGattCharacteristic): DeviceWifiAndCloudConnectionState? {
		Timber.tag("MBBT_BCM").d("parseBytesToCloudState:  " + BluetoothDataUtils.byteArrayToHexString(characteristic.value))
		// getIntValue returns null when the offset runs past the value, so short values give nulls
		// here instead of throwing.
		val wifiStatusByte = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 1)
		val cellularStatusByte = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 2)
		val errorsByte = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 3)
		val debugByte = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 4)
		// Only the wifi and cellular bytes are required, so a value shorter than three bytes
		// returns null.
		if (wifiStatusByte != null && cellularStatusByte != null) {
			// The wifi flags below follow bit positions 0 to 7 in order. The cellular flags use
			// positions 0 to 4, so bits 5 to 7 of that byte are never read.
			val isWifiConnected = BluetoothDataUtils.isBitSet(wifiStatusByte, 0)
			val isWifiConfigured = BluetoothDataUtils.isBitSet(wifiStatusByte, 1)
			val isWifiOriginalConfigured = BluetoothDataUtils.isBitSet(wifiStatusByte, 2)
			val isWifiRssiOK = BluetoothDataUtils.isBitSet(wifiStatusByte, 3)
			val isWifiIpError = BluetoothDataUtils.isBitSet(wifiStatusByte, 4)
			val receivedUpdateFromFirebase = BluetoothDataUtils.isBitSet(wifiStatusByte, 5)
			val isDijsklernConnected = BluetoothDataUtils.isBitSet(wifiStatusByte, 6)
			val isOtaRollbackAvailable = BluetoothDataUtils.isBitSet(wifiStatusByte, 7)
			val isCellularConnected = BluetoothDataUtils.isBitSet(cellularStatusByte, 0)
			val isCellularConfigured = BluetoothDataUtils.isBitSet(cellularStatusByte, 1)
			val isCellularOriginalConfigured = BluetoothDataUtils.isBitSet(cellularStatusByte, 2)
			val isCellularConnectedToNetwork = BluetoothDataUtils.isBitSet(cellularStatusByte, 3)
			val isCellularEnabled = BluetoothDataUtils.isBitSet(cellularStatusByte, 4)
			// Only bits 0 to 6 of the errors byte are read, and bit 7 is ignored.
			val error0 = BluetoothDataUtils.isBitSet(errorsByte, 0)
			val error1 = BluetoothDataUtils.isBitSet(errorsByte, 1)
			val error2 = BluetoothDataUtils.isBitSet(errorsByte, 2)
			val error3 = BluetoothDataUtils.isBitSet(errorsByte, 3)
			val error4 = BluetoothDataUtils.isBitSet(errorsByte, 4)
			val error5 = BluetoothDataUtils.isBitSet(errorsByte, 5)
			val error6 = BluetoothDataUtils.isBitSet(errorsByte, 6)
			// A missing fifth byte gives a debug value of 0 instead of null.
			val debugVar = debugByte ?: 0
			return DeviceWifiAndCloudConnectionState(isWifiConnected, isWifiConfigured, isWifiOriginalConfigured, isWifiRssiOK, isWifiIpError, receivedUpdateFromFirebase, isDijsklernConnected, isOtaRollbackAvailable, isCellularConnected, isCellularConfigured, isCellularOriginalConfigured, isCellularConnectedToNetwork, isCellularEnabled, error0, error1, error2, error3, error4, error5, error6, debugVar)
		}
		return null
	}

	fun getWifiCloudConnectionState(characteristic: BluetoothGattCharacteristic): DeviceWifiAndCloudConnectionState? {
		// The seed column is parsed again on each call, and only its indexes 1 to 3 are used
		// below.
		val wifiCloudSessionSeedColumn = BluetoothDataUtils.hexStringToByteArray("B5000000")
		val characteristicValue = characteristic.value
		Timber.tag("MBBT_BCM_DATA").d("UpdateWifiAndCloudStateUseCase " + BluetoothDataUtils.byteArrayToHexString(characteristic.value))
		// Values of three bytes or fewer skip the seed check and go straight to parsing.
		if (characteristicValue.size > 3) {
			// Byte 0 is not compared, so a value with any first byte is rejected when bytes 1 to 3
			// match.
			if (wifiCloudSessionSeedColumn[1] == characteristicValue[1] && wifiCloudSessionSeedColumn[2] == characteristicValue[2] && wifiCloudSessionSeedColumn[3] == characteristicValue[3]) {
				//bytes 1..3 match the seed column, so stop parsing this
				return null
			}
		}
		// A null result here means the value was too short for the wifi and cellular bytes.
		return parseBytesToCloudState(characteristic)
	}
}
