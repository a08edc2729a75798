/*
 * Encodes wifi and buffer commands into three-byte frames for BLE, or passes raw data through
 * unchanged. Each frame holds a fixed header byte, then a byte of app-command flags, then a byte
 * of data-indicator flags. Each flag is a bit index taken from the companion constants. Buffer
 * signal commands carry the wifi command they belong to, so the same credential flag appears when
 * a write is announced, when data is written and when writing finishes.
 */
package com.mb.data.datasources.ble.connection.wifiConnection

import com.mb.data.datasources.ble.utils.BluetoothDataUtils
import com.mb.domain.entities.device.internalElements.commands.Command
import com.mb.domain.entities.device.internalElements.commands.buffer.BufferCommands
import com.mb.domain.entities.device.internalElements.commands.wifi.WifiCommands
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.BitSet
import timber.log.Timber

class PrepareWifiAndCloudSettings {
	companion object {
		/**
		 * Byte positions inside the three-byte frame built by parseCommandToByteArray.
		 */
		const val DATA_TYPE_INDENTIFIER_INDEX = 0
		const val APP_COMMANDS_INDEX = 1
		const val DATA_BUFFER_INDICATORS_INDEX = 2

		//wifi Commands
		const val FLAG_REQUEST_SCAN = 0
		/**
		 * Bit indexes within the app-commands byte.
		 */
		const val FLAG_SEND_WIFI_CREDENTIALS = 1
		const val FLAG_SEND_COGNITO_CREDENTIALS = 2
		const val FLAG_RETRIEVE_SSID = 3


		//data indicator / command
		const val APP_READY_TO_RECEIVE_DATA = 0
		/**
		 * Bit indexes within the data-indicator byte.
		 */
		const val APP_RECEIVED_DATA = 1
		const val APP_IS_READY_TO_WRITE = 2 //sent together with the flag of the credentials being written (wifi or cognito)
		const val APP_HAS_WRITTEN_DATA = 3
		const val APP_HAS_FINISHED_WRITING = 4
	}

	/**
	 * A Command that no branch matches still yields a frame, with both flag bytes empty.
	 */
	fun parseCommandToByteArray(command: Command): ByteArray?{

		Timber.tag("MBBT_Smoker_MSG").d("ByteArray Buffer Capacity: ${3}")

		// Only absolute single-byte puts are used, so byte order and buffer position do not affect
		// the result.
		val byteArrayBuffer: ByteBuffer = ByteBuffer.allocate(3)
		byteArrayBuffer.order(ByteOrder.LITTLE_ENDIAN)

		var appCommands = BitSet(8)
		var dataIndicator = BitSet(8)

		when (command) {
			is WifiCommands.StartWifiScanCommand -> {
				appCommands.set(FLAG_REQUEST_SCAN, true)
			}
			is WifiCommands.RetrieveSSIDCommand -> {
				appCommands.set(FLAG_RETRIEVE_SSID, true)
			}
			is WifiCommands.SignalSendWifiCredentialsCommand -> {
				// Announcing wifi credentials sets two bits: index 1 in the commands set and index
				// 2 in the indicator set.
				appCommands.set(FLAG_SEND_WIFI_CREDENTIALS,true)
				dataIndicator.set(APP_IS_READY_TO_WRITE,true)
			}
			is WifiCommands.SignalSendCognitoCredentials -> {
				appCommands.set(FLAG_SEND_COGNITO_CREDENTIALS,true)
				dataIndicator.set(APP_IS_READY_TO_WRITE,true)
			}
			is BufferCommands.ReadyToReceiveDataCommand -> {
				dataIndicator.set(APP_READY_TO_RECEIVE_DATA, true)
			}
			is BufferCommands.AckDataReceivedCommand -> {
				dataIndicator.set(APP_RECEIVED_DATA, true)
			}
			is BufferCommands.SignalDataWrittenCommand -> {
				// The credential flag mirrors the wrapped wifi command. Any other wrapped command
				// leaves the commands byte empty, and only the indicator bit is set.
				when (command.wifiCommand) {
					is WifiCommands.SignalSendWifiCredentialsCommand -> appCommands.set(FLAG_SEND_WIFI_CREDENTIALS,true)
					is WifiCommands.SignalSendCognitoCredentials -> appCommands.set(FLAG_SEND_COGNITO_CREDENTIALS,true)
					else -> {}
				}
				dataIndicator.set(APP_HAS_WRITTEN_DATA,true)
			}
			is BufferCommands.DoneWritingCommand -> {
				when (command.wifiCommand) {
					is WifiCommands.SignalSendWifiCredentialsCommand -> appCommands.set(FLAG_SEND_WIFI_CREDENTIALS,true)
					is WifiCommands.SignalSendCognitoCredentials -> appCommands.set(FLAG_SEND_COGNITO_CREDENTIALS,true)
					else -> {}
				}
				dataIndicator.set(APP_HAS_FINISHED_WRITING,true)

			}
			is BufferCommands.WriteRawDataToBufferCommand -> {
				// raw data is sent as is, without the command header
				return command.byteArray
			}
		}


		// The header goes first. Each flag BitSet is turned into one byte by the
		// BluetoothDataUtils extension.
		byteArrayBuffer.put(DATA_TYPE_INDENTIFIER_INDEX, 0xA5.toByte())
		byteArrayBuffer.put(APP_COMMANDS_INDEX, with(BluetoothDataUtils) { appCommands.toByte() })
		byteArrayBuffer.put(DATA_BUFFER_INDICATORS_INDEX, with(BluetoothDataUtils) { dataIndicator.toByte() })



		// array() exposes the backing array, which is exactly three bytes because of the
		// allocation size.
		val byteArrayToSend = byteArrayBuffer.array()
		Timber.tag("MBBT_Smoker_MSG").d("Command $command  bytes: ${BluetoothDataUtils.byteArrayToHexString(byteArrayToSend)}")
		return byteArrayToSend

	}
}
