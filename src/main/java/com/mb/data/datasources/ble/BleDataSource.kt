/*
 * Bridges a Bluetooth LE scanner and connection manager to the rest of the app. Each of their
 * callbacks becomes a DeviceConnectionState, passed with an optional Device to
 * onDeviceConnectionStateChange, and written raw bytes go to onRawDataWrittenToBuffer. Callers
 * start with startDeviceDiscovery, receive SCAN_DEVICE_FOUND, then call connect, while disconnect
 * marks a closure as intended. Unintended drops are retried through reconnectRunnable, posted on
 * reconnectHandler and governed by shared flags and counters. connect resets that state, and
 * onConnectionCompleted restores the reconnect count.
 */
package com.mb.data.datasources.ble

import android.os.Handler
import com.mb.data.datasources.ble.connection.BluetoothConnectionManager
import com.mb.data.datasources.ble.connection.wifiConnection.PrepareWifiAndCloudSettings
import com.mb.data.datasources.ble.scan.BluetoothScanner
import com.mb.data.datasources.ble.utils.CommunicationConstants
import com.mb.domain.architecture.AppGlobals
import com.mb.domain.entities.device.Device
import com.mb.domain.entities.device.control.discovery.ScannerCallback
import com.mb.domain.entities.device.control.state.DeviceConnectionState
import com.mb.domain.entities.device.internalElements.DeviceMCU
import com.mb.domain.entities.device.internalElements.capabilities.BluetoothCommunicationCapability
import com.mb.domain.entities.device.internalElements.commands.Command
import com.mb.domain.entities.device.internalElements.commands.buffer.BufferCommands
import java.util.UUID
import timber.log.Timber

class BleDataSource(
    private val onDeviceConnectionStateChange: (
        DeviceConnectionState,
        Device?,
    ) -> Unit,
    private val onRawDataWrittenToBuffer: (ByteArray) -> Unit,
) {
    companion object {
        /**
         * Limits automatic reconnections: onDisconnected posts a retry while automaticReconnection
         * is 0, 1 or 2, and reconnectRunnable raises it each run, so the fourth drop without a
         * completed connection in between reports DISCONNECTED.
         */
        const val MAX_ATTEMPTS_RECONNECTING = 3
        /**
         * Both delays are milliseconds for postDelayed: the longer one for counted retries, the
         * shorter one for the single reconnect after a dropped paired connection on a first
         * connection.
         */
        const val SMOKER_RECONNECT_DELAY = 3000
        const val SMOKER_RECONNECT_SMALL_DELAY = 1000
        /**
         * onGattFailed compares gattFailAttempts <= 10 before incrementing, so counts 0 through 10
         * each retry, eleven retries in all, before CONNECTION_FAILED.
         */
        const val MAX_GATT_FAIL_RETRIES = 10

        lateinit var instance: BleDataSource

        /**
         * The callbacks are used only on the first call; later calls return the existing instance
         * and ignore their arguments.
         */
        fun getInstance(
            onDeviceStateChange: (DeviceConnectionState, Device?) -> Unit,
            onRawDataWritten: (ByteArray) -> Unit,
        ): BleDataSource {
            if (!::instance.isInitialized) {
                instance = BleDataSource(onDeviceStateChange, onRawDataWritten)
            }
            return instance
        }
    }

    /**
     * Also set by onPairingFailed so the following disconnect is not retried; cleared by connect
     * and closeConnection.
     */
    private var disconnectedManually = false // Flag to indicate the user closed the connection
    /**
     * Counts reconnect attempts started by reconnectRunnable; reset to 0 by connect and
     * onConnectionCompleted.
     */
    private var automaticReconnection = 0
    private var dropConnectionAndReconnect =
        false // Set when a paired connection is dropped so that it gets reconnected

    /**
     * True from when reconnectRunnable starts a connect until onConnectionStarted or
     * onDisconnected, so the runnable neither starts nor reports twice.
     */
    private var reconnecting = false
    /**
     * Reset only in connect and reconnectRunnable, so each fresh attempt gets the full GATT retry
     * budget.
     */
    private var gattFailAttempts = 0

    /**
     * Handler() binds to the Looper of the thread that builds this object;
     * removeCallbacksAndMessages(null) cancels every pending reconnect.
     */
    private val reconnectHandler = Handler()
    private val scanner = BluetoothScanner(
        object : ScannerCallback {
            override fun onDeviceFound(device: Device) {
                stopDiscovery()
                onDeviceConnectionStateChange.invoke(
                    DeviceConnectionState.SCAN_DEVICE_FOUND,
                    device,
                )
            }

            override fun onScanFailed() {
                onDeviceConnectionStateChange.invoke(DeviceConnectionState.SCAN_FAILED, null)
            }

            override fun onScanStarted() {
                onDeviceConnectionStateChange.invoke(DeviceConnectionState.SCANNING, null)
            }

            override fun onScanStopped() {
                onDeviceConnectionStateChange.invoke(
                    DeviceConnectionState.SCAN_STOPPED,
                    null,
                )
            }

            override fun onScanTimeout() {
                onDeviceConnectionStateChange.invoke(
                    DeviceConnectionState.SCAN_TIMEOUT,
                    null,
                )
            }
        },
    )
    /**
     * The callback object reads the flags above and reconnectRunnable, which is initialized later
     * but only used once callbacks arrive.
     */
    private var connectionManager: BluetoothConnectionManager? = BluetoothConnectionManager(
        AppGlobals.application,
        object : BluetoothConnectionManager.ConnectionCallback {
            override fun onCommunicationStateChanged(connectedDevice: Device?) {
                Timber.tag("MBBT_CNCT").d("onCommunicationStateChanged")
                onDeviceConnectionStateChange.invoke(
                    DeviceConnectionState.CONNECTION_STATE_CHANGED,
                    connectedDevice,
                )
            }

            override fun onConnectionCompleted(connectedDevice: Device?) {
                Timber.tag("MBBT_CNCT").d("onConnectionCompleted")
                // A completed connection restores the full reconnect budget.
                automaticReconnection = 0
                onDeviceConnectionStateChange.invoke(DeviceConnectionState.CONNECTED, connectedDevice)
            }

            override fun onConnectionFailed() {
                Timber.tag("MBBT_CNCT").d("onConnectionFailed")

                onDeviceConnectionStateChange.invoke(DeviceConnectionState.CONNECTION_FAILED, null)
            }

            override fun onConnectionStarted() {
                Timber.tag("MBBT_CNCT").d("onConnectionStarted")
                // A new attempt has begun, so any reconnect still waiting on the handler is
                // dropped and the reconnecting guard is released.
                reconnecting = false
                reconnectHandler.removeCallbacksAndMessages(null)
                onDeviceConnectionStateChange.invoke(DeviceConnectionState.CONNECTING, null)
            }

            override fun onDeviceInformationCompleted(connectedDevice: Device?) {
                Timber.tag("MBBT_CNCT").d("onDeviceInformationCompleted")
            }

            override fun onDisconnected() {
                Timber.tag("MBBT_CNCT").d("onDisconnected")
                val smoker: Device? = connectionManager?.smoker
                reconnecting = false

                if (!disconnectedManually) { // The connection was not closed on purpose
                    // connect sets firstConnection to true; the branch below clears it once the
                    // fast reconnect is used.
                    val onFirstConnection =
                        smoker?.capabilities?.filterIsInstance<BluetoothCommunicationCapability>()
                            ?.firstOrNull()?.firstConnection ?: false
                    if (onFirstConnection && dropConnectionAndReconnect) {
                        // First connection with a dropped paired connection: reconnect after the small delay
                        smoker?.capabilities?.filterIsInstance<BluetoothCommunicationCapability>()?.firstOrNull()?.let {
                            // Clearing the flag lets this fast path run once per connect; a later
                            // drop falls to the counted retries.
                            it.firstConnection = false
                        }
                        dropConnectionAndReconnect = false
                        Timber.tag("MBBT_CNCT").e("reconnecting onFirstConnection = true")
                        reconnectHandler.postDelayed(reconnectRunnable, SMOKER_RECONNECT_SMALL_DELAY.toLong())
                    } else {
                        // Example: after three runnable attempts without a completed connection
                        // the count is 3, so DISCONNECTED is reported instead of another retry.
                        if (automaticReconnection < MAX_ATTEMPTS_RECONNECTING) {
                            reconnectHandler.postDelayed(reconnectRunnable, SMOKER_RECONNECT_DELAY.toLong())
                        } else {
                            onDeviceConnectionStateChange.invoke(
                                DeviceConnectionState.DISCONNECTED,
                                null,
                            )
                        }
                    }
                } else { // The connection was closed on purpose, e.g. by calling disconnect()
                    onDeviceConnectionStateChange.invoke(
                        DeviceConnectionState.DISCONNECTED,
                        null,
                    )
                }
            }

            override fun onDiscoveringServices() {
                Timber.tag("MBBT_CNCT").d("onDiscoveringServices")
            }

            override fun onDropPairedConnectionAndReconnect(pairedDevice: Device?) {
                Timber.tag("MBBT_CNCT").d("onDropPairedConnectionAndReconnect")

                pairedDevice?.let {
                    // Setting the flag and clearing disconnectedManually before disconnecting
                    // means that when onDisconnected runs, it takes the short-delay reconnect
                    // branch rather than reporting DISCONNECTED.
                    dropConnectionAndReconnect = true
                    disconnectedManually = false
                    connectionManager?.disconnect()
                }
            }

            override fun onGattConnectionTimedOut() {
                Timber.tag("MBBT_CNCT").d("onGattConnectionTimedOut")
                val smoker: Device? = connectionManager?.smoker

                var onFirstConnection = false

                smoker?.let {
                    onFirstConnection =
                        smoker.capabilities.filterIsInstance<BluetoothCommunicationCapability>().firstOrNull()?.firstConnection ?: false
                }

                // Timeout is reported only when no reconnection follows: a manual close, the
                // first-connection drop case, or a spent count. Example: not manual, no drop flag,
                // count 1 returns silently.
                if (!(disconnectedManually || (onFirstConnection && dropConnectionAndReconnect)) &&
                    automaticReconnection < MAX_ATTEMPTS_RECONNECTING
                ) {
                    // Reconnection is left to onDisconnected
                    return
                }
                onDeviceConnectionStateChange.invoke(DeviceConnectionState.CONNECTION_TIMEOUT, null)
            }

            override fun onGattFailed(connectedDevice: Device?) {
                Timber.tag("MBBT_CNCT").d("onGattFailed")

                // Retries connect at once with the same device, without the handler delay; a null
                // device or a spent budget reports CONNECTION_FAILED instead.
                if (connectedDevice != null && gattFailAttempts <= MAX_GATT_FAIL_RETRIES) {
                    Timber.tag("MBBT_CNCT")
                        .e("onGattFailed... retrying [ " + gattFailAttempts + "  of  " + MAX_GATT_FAIL_RETRIES + "]")
                    gattFailAttempts++
                    retryConnect(connectedDevice)
                } else {
                    Timber.tag("MBBT_CNCT").e("onGattFailed")
                    onDeviceConnectionStateChange.invoke(
                        DeviceConnectionState.CONNECTION_FAILED,
                        null,
                    )
                }
            }

            override fun onPairingCompleted(connectedDevice: Device?) {
                Timber.tag("MBBT_CNCT").e("onPairingCompleted")
            }

            override fun onPairingFailed() {
                Timber.tag("MBBT_CNCT").d("onPairingFailed")

                // Marking the closure as manual keeps a later onDisconnected from scheduling a
                // reconnect, and pending reconnects are cancelled.
                disconnectedManually = true
                reconnecting = false
                reconnectHandler.removeCallbacksAndMessages(null)
                onDeviceConnectionStateChange.invoke(DeviceConnectionState.CONNECTION_FAILED, null)
            }

            override fun onPairingStarted() {
                Timber.tag("MBBT_CNCT").d("onPairingStarted")
                onDeviceConnectionStateChange.invoke(DeviceConnectionState.CONNECTING, null)
            }

            override fun onRawDataWritten(rawBytes: ByteArray) {
                Timber.tag("MBBT_CNCT").d("onRawDataWritten")
                onRawDataWrittenToBuffer.invoke(rawBytes)
            }

            override fun onReading() {
                Timber.tag("MBBT_CNCT").d("onReading")
            }

            override fun onRetry() {
                Timber.tag("MBBT_CNCT").d("on retry connection")
            }

            override fun onWriting() {
                Timber.tag("MBBT_CNCT").d("onWriting")
            }
        },
    )

    /**
     * Runs on reconnectHandler after a drop. It reconnects only when the current device's first
     * BluetoothCommunicationCapability has a non-empty connectionCode and no reconnect is in
     * flight; otherwise it reports DISCONNECTED, or does nothing if a reconnect is already
     * running.
     */
    private val reconnectRunnable: Runnable = Runnable {
        Timber.tag("MBBT_CNCT").e("Running Reconnection... " + automaticReconnection)
        val smoker: Device? = connectionManager?.smoker
        var connectionCode: String? = null
        smoker?.let {
            connectionCode = smoker.capabilities.filterIsInstance<BluetoothCommunicationCapability>().firstOrNull()?.connectionCode
        }
        if (smoker != null && connectionCode != null && connectionCode!!.isNotEmpty() && !reconnecting) {
            // Each run spends one automatic attempt and renews the GATT retry budget.
            automaticReconnection++
            gattFailAttempts = 0
            reconnecting = true
            retryConnect(smoker)
        } else if (!reconnecting) {
            onDeviceConnectionStateChange.invoke(
                DeviceConnectionState.DISCONNECTED,
                null,
            )
        }
    }

    /**
     * Called before scanning: closes the link and resets the manual flag, the guard and pending
     * reconnects, so no queued reconnect fires during discovery.
     */
    private fun closeConnection() {
        connectionManager?.close()
        disconnectedManually = false
        reconnecting = false
        reconnectHandler.removeCallbacksAndMessages(null)
    }

    private fun retryConnect(device: Device) {
        connectionManager?.connect(device)
    }

    /**
     * Unlike closeConnection, leaves the flags and pending handler callbacks as they are.
     */
    fun close() {
        Timber.tag("MBBT_CNCT").e(  "Close BLE data source" )
        scanner.stopScanning()
        connectionManager?.close()
    }

    /**
     * Resets all reconnect state for a fresh attempt and closes any previous link before
     * connecting.
     */
    fun connect(device: Device) {
        automaticReconnection = 0
        connectionManager?.close(false)
        disconnectedManually = false
        gattFailAttempts = 0
        reconnecting = false
        reconnectHandler.removeCallbacksAndMessages(null)
        val bleCapabilities = device.capabilities.filterIsInstance<BluetoothCommunicationCapability>()
        // Marks a first connection so one drop of a paired connection can reconnect on the short
        // delay in onDisconnected.
        bleCapabilities.firstOrNull()?.firstConnection = true
        connectionManager?.connect(device)
    }

    /**
     * Always disables the base read notifications when a manager exists; buffer notifications only
     * for MCU_3 or newer, and with no current device only the base ones.
     */
    fun disableNotifications() {
        Timber.tag("MBBT_CNCT").e("disableNotifications")
        val device: Device? = connectionManager?.smoker

        connectionManager?.let { cManager ->
            cManager.sendDisableNotificationReadCharacterisitcs()
            device?.let {
                if (device.mcuVersion >= DeviceMCU.MCU_3) {
                    cManager.sendDisableBufferNotificationReadCharacterisitcs()
                }
            }
        }
    }

    /**
     * Setting disconnectedManually before disconnecting makes onDisconnected report DISCONNECTED
     * instead of reconnecting.
     */
    fun disconnect() {
        Timber.tag("MBBT_CNCT").e("disconnect from ble")
        disconnectedManually = true
        reconnectHandler.removeCallbacksAndMessages(null)
        connectionManager?.disconnect()
    }

    /**
     * Mirrors disableNotifications: base read notifications always, buffer notifications only for
     * a current device at MCU_3 or newer.
     */
    fun enableNotifications() {
        Timber.tag("MBBT_CNCT").e("enableNotifications")
        val device: Device? = connectionManager?.smoker

        connectionManager?.let { cManager ->
            cManager.sendEnableNotificationReadCharacterisitcs()
            device?.let {
                if (device.mcuVersion >= DeviceMCU.MCU_3) {
                    cManager.sendEnableBufferNotificationReadCharacterisitcs()
                }
            }
        }
    }

    fun getCurrentDevice(): Device? {
        return connectionManager?.smoker
    }

    fun sendProvisioningCommand(command: Command) {
        // Commands go to the settings characteristic, except raw buffer writes, which go to the
        // buffer characteristic.
        var characteristicsUuid: UUID = CommunicationConstants.UUID_SMOKER_SETTINGS
        val settings = PrepareWifiAndCloudSettings()

        if (command is BufferCommands.WriteRawDataToBufferCommand){
            characteristicsUuid = CommunicationConstants.UUID_DEVICE_BUFFER
        }
        val rawCommand = settings.parseCommandToByteArray(command)
        // When the command cannot be converted to bytes, nothing is written and no state is
        // reported.
        rawCommand?.let {
            connectionManager?.writeSmokerService(it, characteristicsUuid)
        }
    }

    fun startDeviceDiscovery() {
        closeConnection()
        scanner.startScanning()
    }

    fun stopDiscovery()  {
        scanner.stopScanning()
    }
}
