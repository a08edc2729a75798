/*
 * Connects the app's device actions to a BLE connection manager and an AWS data source, each a
 * shared singleton created on first use, and both report connection changes back through
 * onDeviceConnectionStateChange. Each change is recorded, wrapped in a DeviceConnectionStateEntity
 * and posted to the main looper, where every observer registered in the ObserverHub receives it.
 * Provisioning commands become GATT writes queued on the current SmokerGattCallback, while device
 * control commands go through AWS. The outward connection state reads UNKNOWN unless
 * AwsConnectionManager holds a current device. Data the BLE manager reports through its second
 * callback goes to one replaceable buffer-written callback.
 */
package com.mb.data.repositories

import android.os.Handler
import android.os.Looper
import com.mb.domain.entities.device.internalElements.commands.Command
import app.connection.BleConnectionManager
import app.connection.ConnectionCallbacks
import com.mb.domain.entities.device.internalElements.commands.buffer.BufferCommands
import com.mb.domain.entities.device.internalElements.commands.wifi.WifiCommands
import gatt.BleWriteCommand
import gatt.NotificationOperation
import app.log.LogRouter
import uuids.GattUuids
import com.google.common.reflect.ObserverHub
import com.mb.data.datasources.ble.utils.BluetoothDataUtils
import com.mb.data.datasources.aws.AWSDataSource
import com.mb.data.datasources.aws.connection.AwsConnectionManager
import com.mb.data.datasources.ble.connection.SmokerGattCallback
import com.mb.domain.architecture.ObserverRegistration
import com.mb.domain.entities.device.Device
import com.mb.domain.entities.device.DeviceActions
import com.mb.domain.entities.device.DeviceCallbacks
import com.mb.domain.entities.device.DeviceStateObserver
import com.mb.domain.entities.device.control.state.DeviceConnectionState
import com.mb.domain.entities.device.control.state.DeviceConnectionStateEntity
import com.mb.domain.entities.device.internalElements.DeviceMCU
import com.mb.domain.entities.device.internalElements.SmokerDevice
import com.mb.domain.notifier.NotifierType
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.BitSet
import java.util.Formatter
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class DeviceRepo : DeviceStateObserver, DeviceActions {
    /**
     * If the shared BLE manager already exists it is reused, so its callbacks stay bound to
     * whichever DeviceRepo created it first; only a repo that finds the field empty installs its
     * own handlers.
     */
    val bleDataSource: BleConnectionManager = run {
        if (BleConnectionManager.instance == null) {
            BleConnectionManager.instance = BleConnectionManager(
                ::onDeviceConnectionStateChange,
                ::onBLERawDataWritten
            )
        }
        // The result is read back from the shared field rather than from the local construction,
        // so this repo always uses the stored manager.
        BleConnectionManager.instance
            ?: throw UninitializedPropertyAccessException("lateinit property instance has not been initialized")
    }

    /**
     * A stored AWS source is reused; otherwise a new one is built while holding the AWSDataSource
     * companion's lock, stored, and wired to the same state-change handler as BLE.
     */
    val awsDataSource: AWSDataSource = AWSDataSource.instance
        ?: synchronized(AWSDataSource) {
            AWSDataSource(::onDeviceConnectionStateChange).also { AWSDataSource.instance = it }
        }

    var connectionListener: ((DeviceConnectionStateEntity) -> Unit)? = null
    /**
     * Registrations live in a ConcurrentHashMap, whose iterators tolerate changes made while they
     * run, and the hub's handler posts to the main looper, so every observer callback runs on the
     * main thread.
     */
    val observers = ObserverHub().also {
        it.registrations = ConcurrentHashMap<Any, ObserverRegistration>()
        it.handler = Handler(Looper.getMainLooper())
    }

    /**
     * Holds the last state reported by either data source; getConnectionState only exposes it
     * while an AWS device is set.
     */
    private var connectionState = DeviceConnectionState.UNKNOWN
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * The state field is updated at once on the caller's thread, while observers get the entity
     * later on the main looper, in the order the posts were made.
     */
    private fun onDeviceConnectionStateChange(state: DeviceConnectionState, device: DeviceCallbacks?) {
        LogRouter.logWithDefaultType(
            LOGTAG,
            "onDeviceStateChange ${state.name}",
            type = NotifierType.SYSTEM_ONLY
        )
        // Passing null removes every pending callback and message on mainHandler, whatever token
        // it was posted with.
        if (state == DeviceConnectionState.DEVICE_SNAPSHOT_ADDED) {
            mainHandler.removeCallbacksAndMessages(null)
        }
        // A new entity is built for each change, so a queued delivery keeps its own state even if
        // another change arrives before it runs.
        val entity = DeviceConnectionStateEntity()
        connectionState = state
        entity.deviceState = state
        entity.device = device
        val notifier = observers
        (notifier.handler as Handler).post {
            // kept as the snapshot new observers and broadcastDeviceStateSnapshot hand out
            notifier.lastState = entity
            // The hub stores registrations under a looser type, so the map is cast back before its
            // values are walked.
            @Suppress("UNCHECKED_CAST")
            val map = notifier.registrations as ConcurrentHashMap<Any, ObserverRegistration>
            // Each observer gets the entity with null as the second argument.
            for (observer in map.values) {
                observer.observer(entity, null)
            }
        }
    }

    /**
     * One slot only: each setBufferWrittenCallback call replaces the previous callback, and while
     * it is null reported data is dropped.
     */
    private var bufferWrittenCallback: ((ByteArray) -> Unit)? = null

    private fun onBLERawDataWritten(data: ByteArray) {
        bufferWrittenCallback?.invoke(data)
    }

    /**
     * Does nothing when there is no GATT connection.
     */
    override fun disableBLENotifications() {
        LogRouter.logWithDefaultType(
            LOGTAG,
            "disableBLENotifications",
        )
        val ble = bleDataSource
        LogRouter.logWithDefaultType("MBBT_CNCT", "disableNotifications")
        val connection: SmokerGattCallback? = ble.bleConnection
        val device = connection?.smokerDevice
        // The disable operation is queued behind any pending GATT work, yet the tracker is told at
        // once, before the queued operation runs.
        if (connection != null) {
            val bluetoothDevice = connection.gatt?.device
            if (bluetoothDevice != null) {
                connection.enqueue(NotificationOperation(bluetoothDevice, false))
                connection.notificationTracker.onNotificationsDisabled()
            }
            // smokerDevice must be a SmokerDevice here, or the cast throws. Extended
            // notifications go off for MCU_3 and later even when the Bluetooth device is null.
            if (device != null && (device as SmokerDevice).mcu >= DeviceMCU.MCU_3) {
                connection.disableExtendedNotifications()
            }
        }
    }

    /**
     * Only acts when a smoker device is bound to the connection. The request flag is set and the
     * manager's queued handler work cleared before disconnect is called; startDeviceDiscovery sets
     * the flag back to false.
     */
    override fun disconnectBLE() {
        val ble = bleDataSource
        if (ble.bleConnection?.smokerDevice != null) {
            LogRouter.logWithDefaultType(LOGTAG, "disconnectBLE from current connected device")
            LogRouter.logWithDefaultType("MBBT_CNCT", "disconnect from ble")
            ble.isDisconnectRequested = true
            ble.handler.removeCallbacksAndMessages(null)
            ble.bleConnection?.disconnect()
        }
    }

    /**
     * Clearing currentDevice makes getConnectedDevice return null, so getConnectionState reports
     * UNKNOWN from then on, and clearing the hub's last state keeps the old snapshot from new
     * observers.
     */
    fun disconnectAws() {
        awsDataSource.disconnect(true)
        AwsConnectionManager.currentDevice = null
        observers.clearLastState()
    }

    /**
     * Unlike disableBLENotifications, no GATT device check is made; the same SmokerDevice cast
     * rule applies for extended notifications on MCU_3 and later.
     */
    override fun enableBLENotifications() {
        LogRouter.logWithDefaultType(
            LOGTAG,
            "enableBLENotifications",
        )
        val ble = bleDataSource
        LogRouter.logWithDefaultType("MBBT_CNCT", "enableNotifications")
        val connection: SmokerGattCallback? = ble.bleConnection
        val device = connection?.smokerDevice
        if (connection != null) {
            connection.enableNotifications()
            if (device != null && (device as SmokerDevice).mcu >= DeviceMCU.MCU_3) {
                connection.enableExtendedNotifications()
            }
        }
    }

    override fun forceStopDeviceDiscovery() {
        LogRouter.logWithDefaultType(
            LOGTAG,
            "forceStopDeviceDiscovery",
        )
        bleDataSource.deviceDiscovery.forceStop()
    }

    /**
     * The device comes from AwsConnectionManager's shared currentDevice, not from the BLE link;
     * the cast throws if that value is not a Device.
     */
    fun getConnectedDevice(): Device? {
        return AwsConnectionManager.currentDevice as Device?
    }

    /**
     * Example: after disconnectAws the current device is null, so this returns UNKNOWN even if the
     * last recorded state was a connected one.
     */
    fun getConnectionState(): DeviceConnectionState {
        return if (getConnectedDevice() == null) DeviceConnectionState.UNKNOWN else connectionState
    }

    fun removeObserver(observer: ObserverRegistration) {
        LogRouter.logWithDefaultType(
            LOGTAG,
            "observer removed ${observer.objectId}",
            type = NotifierType.SYSTEM_ONLY
        )
        @Suppress("UNCHECKED_CAST")
        val map = observers.registrations as ConcurrentHashMap<Any, ObserverRegistration>
        // The loop removes every entry whose value equals the observer, so an observer held under
        // several keys is dropped from all of them.
        if (map.containsValue(observer)) {
            val iterator = map.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next()
                if (entry.value == observer) {
                    LogRouter.logWithDefaultType(
                        "OBSERVER",
                        "removeObserver ${observer.objectId}"
                    )
                    iterator.remove()
                }
            }
        }

    }


    /**
     * Raw commands send their own bytes. Any other command, including null or an unlisted type,
     * becomes a three-byte frame: a header, then two flag bytes. Example: SignalDataWrittenCommand
     * sets bit 1 in the first flags and bit 3 in the second.
     */
    fun sendSmokerCommand(
        command: Command?,
    ) {
        val ble = bleDataSource
        // Raw data goes to characteristicFive as given; every other command goes to
        // characteristicThree as a three-byte frame.
        val isRawCommand = command is BufferCommands.WriteRawDataToBufferCommand
        val uuid = if (isRawCommand) GattUuids.characteristicFive else GattUuids.characteristicThree
        LogRouter.logWithDefaultType("MBBT_Smoker_MSG", "ByteArray Buffer Capacity: 3")
        val buffer = ByteBuffer.allocate(3)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        val firstFlags = BitSet(8)
        val secondFlags = BitSet(8)
        // If the raw command's byteArray is null, bytes is null and nothing is written.
        val bytes: ByteArray? = if (command is BufferCommands.WriteRawDataToBufferCommand) {
            command.byteArray
        } else {
            // Each branch sets bit indexes in the two eight-bit sets; an unlisted command or null
            // leaves both sets empty, so both flag bytes come from empty sets.
            when (command) {
                is WifiCommands.StartWifiScanCommand -> firstFlags.set(0, true)
                is WifiCommands.SignalSendWifiCredentialsCommand -> {
                    firstFlags.set(1, true)
                    secondFlags.set(2, true)
                }
                is BufferCommands.ReadyToReceiveDataCommand -> secondFlags.set(0, true)
                is BufferCommands.AckDataReceivedCommand -> secondFlags.set(1, true)
                is BufferCommands.SignalDataWrittenCommand -> {
                    firstFlags.set(1, true)
                    secondFlags.set(3, true)
                }
                is BufferCommands.DoneWritingCommand -> {
                    firstFlags.set(1, true)
                    secondFlags.set(4, true)
                }
                else -> {}
            }
            // Header byte 0xA5 followed by the two flag bytes
            buffer.put(0, 0xA5.toByte())
            buffer.put(1, with(BluetoothDataUtils) { firstFlags.toByte() })
            buffer.put(2, with(BluetoothDataUtils) { secondFlags.toByte() })
            val encoded = buffer.array()
            val hex = BluetoothDataUtils.byteArrayToHexString(encoded)
            LogRouter.logWithDefaultType("MBBT_Smoker_MSG", "Command $command  bytes: $hex")
            encoded
        }
        if (bytes != null) {
            val connection: SmokerGattCallback? = ble.bleConnection
            if (connection != null) {
                val characteristic: UUID = uuid!!
                val bluetoothDevice = connection.bluetoothDevice
                if (bluetoothDevice != null) {
                    // Frames on characteristicThree are written with a response; raw data on
                    // characteristicFive is written without one.
                    var responseRequired = true
                    if (characteristic == GattUuids.characteristicFive) {
                        responseRequired = false
                    }
                    // Each byte is formatted as two uppercase hex digits, so the builder is sized
                    // to twice the byte count.
                    val builder = StringBuilder(bytes.size * 2)
                    val formatter = Formatter(builder)
                    for (byte in bytes) {
                        formatter.format("%02X", byte)
                    }
                    // Raw buffer writes carry the Wi-Fi credentials, so only their size is logged.
                    val hex = if (isRawCommand) "(${bytes.size} bytes)" else builder.toString()
                    LogRouter.logWithDefaultType(
                        "MBBT_BCM",
                        "writeSmokerService $hex to: uuid: $characteristic, response required: $responseRequired"
                    )
                    val service: UUID = GattUuids.serviceUuid
                    // The write joins the connection's operation queue instead of going out at
                    // once, so it runs after any GATT operations already queued.
                    connection.enqueue(
                        BleWriteCommand(service, characteristic, bytes, bluetoothDevice, responseRequired, 1)
                    )
                }
            }
        }
    }


    /**
     * Returns before touching MQTT when the AWS source has no connection manager. Otherwise
     * auto-resubscribe on the shared MQTT manager is set to match, then the device is connected or
     * the source disconnected.
     */
    fun updateSubscriptionState(deviceEntity: Device, shouldSubscribe: Boolean) {
        LogRouter.logWithDefaultType(
            "DeviceRepo",
            "update connection state ${shouldSubscribe}"
        )
        if(awsDataSource.connectionManager == null) return
        LogRouter.logWithDefaultType("h", "updateSubscriptionState shouldSubscribe: $shouldSubscribe")
        val mqqtManager = AwsConnectionManager.mqttManager
        mqqtManager?.setAutoResubscribe(shouldSubscribe)
        if (shouldSubscribe) {
            awsDataSource.connect(deviceEntity)
        } else {
            awsDataSource.disconnect(true)
        }
    }

    override fun getActiveDevice(): Device? = getConnectedDevice()

    override fun getActiveDeviceConnectionState(): DeviceConnectionState? = getConnectionState()

    override fun connectToAWS(device: Device) = updateSubscriptionState(device, true)

    override fun disconnectFromAWS() = disconnectAws()

    override fun connectBLE(device: Device) = bleDataSource.bleConnection.connect(device)

    override fun sendProvisioningCommand(command: Command) = sendSmokerCommand(command)

    /**
     * Control commands go over AWS and return its result; provisioning commands go over BLE and
     * return nothing.
     */
    override fun sendDeviceControlCommand(command: Command): Boolean = awsDataSource.sendCommand(command)

    override fun setBufferWrittenCallback(onBufferWritten: (ByteArray) -> Unit) {
        bufferWrittenCallback = onBufferWritten
    }

    /**
     * Both methods build a new entity bound to this repo for each call and delegate to it.
     */
    override fun observeDeviceConnectionState(observer: ObserverRegistration, getCurrentSnapshot: Boolean) =
        DeviceConnectionStateEntity(this).observe(observer, getCurrentSnapshot)

    override fun stopObservingDeviceConnectionStateByAddress(key: String) =
        DeviceConnectionStateEntity(this).removeObserver(null, key)

    /**
     * Any GATT link, pending reconnect and queued work on the manager's handler is dropped before
     * scanning starts.
     */
    override fun startDeviceDiscovery() {
        val ble = bleDataSource
        ble.bleConnection.close(true)
        // Both flags go back to false before scanning, undoing the request flag set by
        // disconnectBLE.
        ble.isDisconnectRequested = false
        ble.connectionPending = false
        ble.handler.removeCallbacksAndMessages(null)
        ble.deviceDiscovery.start()
    }

    /**
     * Stops scanning and closes the link without resetting the flags or clearing the handler,
     * unlike startDeviceDiscovery.
     */
    override fun closeBLEConnectivity() {
        bleDataSource.deviceDiscovery.forceStop()
        bleDataSource.bleConnection.close(true)
    }

    override fun removeDeviceConnectionStateObserver(observer: ObserverRegistration) = removeObserver(observer)

    /**
     * The cast throws if the bound smoker device is not a Device.
     */
    override fun getBLEProvisioningDevice(): Device? = bleDataSource.bleConnection.smokerDevice as Device?

    override fun broadcastCurrentDeviceConnectionState() =
        DeviceConnectionStateEntity(this).broadcastDeviceStateSnapshot()

    companion object {
        private const val LOGTAG = "c"

        // Created once on first access; building it also creates the shared BLE and AWS sources if
        // they do not exist yet.
        val instance: DeviceRepo by lazy { DeviceRepo() }
    }
}
