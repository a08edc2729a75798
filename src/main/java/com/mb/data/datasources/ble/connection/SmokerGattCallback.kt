/*
 * Runs the Bluetooth LE session with one smoker device: it takes GATT callbacks, steps through a
 * connect or pair handshake, reads device information and turns on notifications. Most system
 * callbacks first check that the event's device address matches the address in the device's
 * BluetoothCommunicationCapability. They then post a message to a private HandlerThread, where
 * handleMessage routes read and write results by the type of currentRequest. Outgoing GATT work
 * goes through enqueue into requestQueue, which posts a delayed ConnectTimeoutTask whenever a gatt
 * is held. connectionStatus, smokerDevice, gatt and the retry counters are shared by the callback
 * and worker threads, and results leave through callbacks and callbacks.manager.
 */
package com.mb.data.datasources.ble.connection

import gatt.ConnectReadRequest
import gatt.ConnectWriteRequest
import gatt.FirmwareReadRequest
import gatt.GattOperation
import gatt.ModelReadRequest
import gatt.NotificationOperation
import gatt.PairReadRequest
import gatt.PairWriteRequest
import gatt.SmokerWriteRequest
import gatt.SoftwareVersionReadRequest

import uuids.GattUuids

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Message

import app.log.LogRouter
import app.connection.ConnectionCallbacks

import com.mb.domain.entities.device.internalElements.capabilities.BluetoothCommunicationCapability
import com.mb.domain.entities.device.internalElements.capabilities.CloudCommunicationCapability as ConnectionStateCapability
import com.mb.domain.entities.device.control.state.DeviceWifiAndCloudConnectionState as ConnectionStateFlags
import tasks.DescriptorRetryTask

import com.mb.data.datasources.ble.utils.BluetoothDataUtils.getPairCommand as buildCodeBytes
import com.mb.data.datasources.ble.utils.BluetoothDataUtils.getPairCommandWithDataBytes as buildConnectBytes
import com.mb.data.datasources.ble.utils.BluetoothDataUtils.byteArrayToHexString as bytesToHex
import com.mb.data.datasources.ble.utils.BluetoothDataUtils.hexStringToByteArray as hexToBytes
import com.mb.data.datasources.ble.utils.BluetoothDataUtils.isBitSet
import com.mb.data.repositories.StorageRepo
import com.mb.data.repositories.ProductRepo
import com.mb.domain.entities.device.Device
import com.mb.domain.entities.device.control.state.DeviceConnectionState
import com.mb.domain.entities.device.internalElements.DeviceConfiguration
import com.mb.domain.entities.device.internalElements.DeviceMCU
import com.mb.domain.entities.device.internalElements.SmokerDevice
import com.mb.domain.entities.products.GetProductUseCase
import com.mb.domain.entities.products.ModelParams
import com.mb.domain.notifier.NotifierType

import java.util.Formatter
import java.util.concurrent.ConcurrentLinkedQueue

import kotlin.jvm.internal.Ref

/**
 * Acts both as the GATT callback and as the Handler.Callback of messageHandler, so every posted
 * MSG_* code comes back into handleMessage on the worker thread. The handshake runs as a chain.
 * Services discovered leads to a connect write and then a connect read when a connection code is
 * known; without one it goes pair write, then pair read, then connect write. After that come the
 * firmware read, then the model read for MCU_3 devices, then notifications.
 */
class SmokerGattCallback(
    val context: Context,
    val callbacks: ConnectionCallbacks
) : BluetoothGattCallback(), Handler.Callback {

    /**
     * The no-argument Handler constructor binds to the Looper of the constructing thread and
     * throws if that thread has none. This class must therefore be built on a looper thread such
     * as the main thread. In this file gattConnectHandler is only ever cleared, on both connected
     * and disconnected state changes.
     */
    val gattConnectHandler = Handler()
    /**
     * Holds the ConnectionTask that connect() posts. close() cancels it, so a close within the
     * 1000 ms delay stops the attempt from starting.
     */
    val connectStartHandler = Handler()
    val softwareVersionHandler = Handler()
    val modelReadHandler = Handler()

    /**
     * Carries both the 10 s connect timeout and the 30 s pair timeout. clearConnectTimeout and
     * clearPairTimeout each remove everything on it, so clearing one also cancels the other.
     */
    val timeoutHandler = Handler()

    /**
     * FIFO queue of pending GATT operations, filled from both the worker thread and outside
     * callers of connect/disconnect. This class only offers to it and clears it; connect() and
     * close() both empty it.
     */
    val requestQueue = ConcurrentLinkedQueue<GattOperation>()
    val requestQueueHandler = Handler()
    val descriptorHandler = Handler()
    /**
     * Read by handleMessage to decide what a read or write result belongs to. In this class it is
     * only reset, to null in close(); while it is null, read and write results fall through every
     * branch and are ignored.
     */
    var currentRequest: GattOperation? = null
    /**
     * Bound to the HandlerThread started in init. Because every state change driven by callbacks
     * goes through it, those steps run one at a time and in posting order.
     */
    val messageHandler: Handler
    val mainHandler = Handler()
    /**
     * The same DescriptorRetryTask instance is reposted by onDescriptorWrite for MCU_1 devices.
     * close() cancels it through descriptorHandler.
     */
    val notificationTracker = DescriptorRetryTask(this, 16)
    var gatt: BluetoothGatt? = null
    /**
     * Counts failed connect-read results across connect() calls. It goes back to 0 on a successful
     * read and on the failure that reports onPairingFailed.
     */
    var connectFailureCount = INITIAL_VALUE
    var bluetoothAdapter: BluetoothAdapter? = null
    /**
     * Counts pair-read retries. connect() resets it to 0; the pair-read branches of handleMessage
     * increment it.
     */
    var retryCount: Int = INITIAL_VALUE
    var bluetoothDevice: BluetoothDevice? = null
    /**
     * Set by connect(). Every use casts it to SmokerDevice, so any other Device type throws
     * ClassCastException. While it is null, the capability lookups yield a null address and the
     * address checks fail for any device that has an address, so callbacks are dropped.
     */
    var smokerDevice: Device? = null
    /**
     * Decoded firmware revision text from the firmware read. It stands in for the software version
     * when the software-version read returns no text.
     */
    var firmwareData = ""

    /**
     * Message codes for messageHandler. Each callback posts one of these, and handleMessage
     * switches on message.what.
     */
    companion object {
        const val INITIAL_VALUE = 0

        private const val MSG_CONNECTION_ISSUE = 1000
        private const val MSG_GATT_CONNECTED = 1001
        private const val MSG_SERVICES_DISCOVERED_SUCCESS = 1002
        private const val MSG_CHARACTERISTIC_READ_SUCCESS = 1003
        private const val MSG_CHARACTERISTIC_WRITE_SUCCESS = 1004
        private const val MSG_BUFFER_DATA_AVAILABLE = 1005
    }

    /**
     * Runs once at construction. The HandlerThread is created, the adapter is stored only when the
     * system service has one, and messageHandler is assigned here because it is a val without an
     * initializer.
     */
    init {
        val handlerThread = HandlerThread("BLE-Communication-Worker")
        val bluetoothManager =
            context.applicationContext.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        if (bluetoothManager.adapter != null) {
            bluetoothAdapter = bluetoothManager.adapter
        }
        // The thread has to be started before its looper is read; getLooper() returns null for a
        // thread that has not been started.
        handlerThread.start()
        messageHandler =  Handler(handlerThread.looper, this)
    }

    /**
     * API 33+ notification callback. Notifications from other addresses are dropped. Matching ones
     * are logged as hex and handed to the worker as MSG_BUFFER_DATA_AVAILABLE, together with the
     * characteristic and the raw array.
     */
    override fun onCharacteristicChanged(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
        value: ByteArray
    ) {

        LogRouter.logWithDefaultType(
            "MBBT_BCM",
            "Characteristic Raw data: ${value.asList()}"
        )

        // Takes the first BluetoothCommunicationCapability on the device. A device with none gives
        // a null address, which does not match any device that has an address.
        val deviceBLECapability = smokerDevice?.let {
            (it as SmokerDevice).capabilities.toMutableList()
                .filterIsInstance<BluetoothCommunicationCapability>().firstOrNull()
        }

        val deviceBluetoothAddress = deviceBLECapability?.address
        // Kotlin's String?.equals treats two nulls as equal, so a null capability address passes
        // only when the device address is also null.
        if (deviceBluetoothAddress.equals(gatt.device?.address)) {

            val bytesString = StringBuilder(value.size * 2)
            val formatter = Formatter(bytesString)

            for (b in value) {
                // %02X on a Byte prints two uppercase hex digits, and a negative byte is shown as
                // its unsigned value. For example, -77 prints as "B3" and 5 as "05", so the array
                // {-77, 5} logs as "B305".
                formatter.format("%02X", b)
            }

            val textResult = bytesString.toString()
            LogRouter.logWithDefaultType(
                "MBBT_BCM",
                "NOTIFICATION: $textResult"
            )

            // The array reference itself goes into the bundle. The B5 branch of handleMessage
            // clones it before parsing.
            messageHandler.obtainMessage(MSG_BUFFER_DATA_AVAILABLE, MessageBundle(gatt, characteristic, value))
                .sendToTarget()
        }
    }

    /**
     * Legacy callback used on platforms before API 33. It forwards the characteristic's cached
     * value to the three-argument overload so both paths share one filter and one dispatch.
     */
    override fun onCharacteristicChanged(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic
    ) {
        val data = characteristic.getValue()

        onCharacteristicChanged(gatt, characteristic, data)
    }

    /**
     * API 33+ read callback. After the address check and logging, a successful read posts only the
     * value (the characteristic is passed as null), so handleMessage must rely on currentRequest
     * to know what was read. Any non-success status posts MSG_CONNECTION_ISSUE, which closes the
     * connection.
     */
    override fun onCharacteristicRead(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
        value: ByteArray,
        status: Int
    ) {

        val deviceBLECapability = smokerDevice?.let {
            (it as SmokerDevice).capabilities.toMutableList()
                .filterIsInstance<BluetoothCommunicationCapability>().firstOrNull()
        }

        val deviceBluetoothAddress = deviceBLECapability?.address
        if (deviceBluetoothAddress.equals(gatt.device?.address)) {
            LogRouter.logWithDefaultType(
                "MBBT_BCM",
                "READ: Gatt Callback: Characteristic: " + gatt.device?.address + " status: " + status + ", characteristic: " + characteristic.uuid
            )
            LogRouter.logWithDefaultType(
                "MBBT_BCM",
                "++++: Gatt Callback: Characteristic: Raw: ${value}"
            )
            val bytesString = StringBuilder(value.size * 2)
            val formatter = Formatter(bytesString)
            for (b in value) {
                formatter.format("%02X", b)
            }

            val textResult = bytesString.toString()
            LogRouter.logWithDefaultType(
                "MBBT_BCM",
                "++++: Gatt Callback: Characteristic: Bytes: $textResult"
            )

            LogRouter.logWithDefaultType(
                "MBBT_BCM",
                "----------------"
            )

            if (status == BluetoothGatt.GATT_SUCCESS) {
                messageHandler.obtainMessage(MSG_CHARACTERISTIC_READ_SUCCESS, MessageBundle(gatt, null, value)).sendToTarget()
            } else {
                messageHandler.obtainMessage(MSG_CONNECTION_ISSUE, gatt).sendToTarget()
            }
        }
        else{
            // Reads from a different address are logged externally and dropped; no message is
            // posted, so the handshake waits for its timeout.
            LogRouter.logWithDefaultType(
                "MBBT_BCM",
                "onCharacteristicRead Wrong Device",
                NotifierType.EXTERNAL
            )
            return
        }
    }

    /**
     * Legacy read overload; forwards characteristic.getValue() with the same status to the
     * three-argument version.
     */
    override fun onCharacteristicRead(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
        status: Int
    ) {
        val value = characteristic.getValue()

        onCharacteristicRead(gatt, characteristic, value, status)
    }

    /**
     * The gatt argument is only used for the log text. The handler is cleared with a null token,
     * which drops every pending timeout, pair ones included.
     */
    fun clearConnectTimeout(gatt: BluetoothGatt?) {
        LogRouter.logWithDefaultType(
            "MBBT_BCM",
            "CONNECT: Clearing timeout to ${gatt?.device?.address}"
        )
        timeoutHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Has the same effect as clearConnectTimeout; only the log prefix differs.
     */
    fun clearPairTimeout(gatt: BluetoothGatt?) {
        LogRouter.logWithDefaultType(
            "MBBT_BCM",
            "PAIR: Clearing timeout to ${gatt?.device?.address}"
        )
        timeoutHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Tears down the session in a fixed order. Pending connect starts, descriptor polls, queued
     * operations and the queue task are cancelled first, then the timeouts, then the gatt is
     * disconnected, closed and nulled. Because enqueue only schedules processing while gatt is
     * non-null, operations enqueued after close stay queued and nothing processes them.
     */
    fun close(callOnDisconnected: Boolean) {
        LogRouter.logWithDefaultType("MBBT_BCM", "CLOSE!")
        connectStartHandler.removeCallbacksAndMessages(null)
        descriptorHandler.removeCallbacksAndMessages(null)
        requestQueue.clear()
        requestQueueHandler.removeCallbacksAndMessages(null)
        currentRequest = null
        clearPairTimeout(gatt)
        // disconnect() comes before close() so the link is dropped before the client object is
        // released. Setting gatt to null afterwards stops later enqueue calls from scheduling
        // queue work.
        gatt?.disconnect()
        gatt?.close()
        gatt = null

        // Only MSG_CONNECTION_ISSUE passes true here. A plain close(false) tears down without
        // touching connectionStatus or the manager.
        if (callOnDisconnected) {
            connectionStatus = BluetoothConnectionManager.ConnectionStatus.DISCONNECTED
            LogRouter.logWithDefaultType("MBBT_CNCT", "onDisconnected")
            val controller = callbacks.manager
            // connectionPending is cleared before the reconnect decision, so it is false both when
            // a reconnect is scheduled and when DISCONNECTED is reported.
            controller.connectionPending = false
            if (!controller.isDisconnectRequested) {
                // schedule a reconnect while attempts remain
                if (controller.failureCount < 3) {
                    // A reconnect is scheduled 3000 ms out while fewer than three attempts have
                    // been made. It returns early, so DISCONNECTED is only reported once automatic
                    // reconnects are off or exhausted. failureCount is not incremented here.
                    controller.handler.postDelayed(controller.timeoutTask, 3000)
                    return
                }
            }
            // Reached when the disconnect was requested or when failureCount is 3 or more.
            controller.stateCallback.invoke(DeviceConnectionState.DISCONNECTED, null)
        }
    }

    /**
     * Declared after the init block, which is fine because init never reads it. The values set in
     * this file are DISCONNECTED, CONNECTING, PAIRING and CONNECTED. connect() uses it as a guard,
     * and CONNECTED completion is reported only on the step that changes it to CONNECTED.
     */
    var connectionStatus: BluetoothConnectionManager.ConnectionStatus = BluetoothConnectionManager.ConnectionStatus.DISCONNECTED

    /**
     * Starts a session for a device that has a BluetoothCommunicationCapability; a device without
     * one is ignored silently. retryCount is reset but connectFailureCount is not. The actual GATT
     * connection is made by ConnectionTask, posted 1000 ms later with attempt 0.
     */
    fun connect(device: Device) {

        val bluetoothCommCapability = (device as SmokerDevice).capabilities.toMutableList()
            .filterIsInstance<BluetoothCommunicationCapability>().firstOrNull()
        if (bluetoothCommCapability != null) {

            val macAddress = bluetoothCommCapability.macAddress
            LogRouter.logWithDefaultType(
                "MBBT_BCM",
                "Device: $macAddress, connection code: <redacted>, pairing code: <redacted>"
            )
            LogRouter.logWithDefaultType(
                "MBBT_BCM",
                "Current connection status: $connectionStatus"
            )

            // While a handshake is running, a second connect() is dropped. CONNECTED and
            // DISCONNECTED both let a new attempt through.
            if (connectionStatus == BluetoothConnectionManager.ConnectionStatus.PAIRING
                || connectionStatus == BluetoothConnectionManager.ConnectionStatus.CONNECTING
            ) {
                return
            }

            // Drops operations left from the previous session before the new one begins.
            requestQueue.clear()

            connectionStatus = BluetoothConnectionManager.ConnectionStatus.CONNECTING
            smokerDevice = device
            retryCount = INITIAL_VALUE

            val connectionTask = ConnectionTask(
                0,
                this,
                bluetoothCommCapability
            )
            connectStartHandler.postDelayed(connectionTask, 1000)
        }
    }

    /**
     * Acts only when not already DISCONNECTED, and sets DISCONNECTED first, so repeated calls do
     * nothing. It queues, in FIFO order, notifications off, extended notifications off for MCU_3
     * and later, and then a write to characteristicOne. It never closes the gatt itself, and with
     * no gatt held none of the writes are queued.
     */
    fun disconnect() {
        LogRouter.logWithDefaultType("MBBT_BCM", "DISCONNECT!")

        if (connectionStatus != BluetoothConnectionManager.ConnectionStatus.DISCONNECTED) {
            connectionStatus = BluetoothConnectionManager.ConnectionStatus.DISCONNECTED
            gatt?.device?.let {
                enqueue(NotificationOperation(it, false))
                callbacks.logWriting()
            }

            val device = smokerDevice
            // The >= uses DeviceMCU's compareTo, so which MCUs count as MCU_3 or later follows
            // that type's ordering.
            if (device != null && (device as SmokerDevice).mcu >= DeviceMCU.MCU_3) {
                disableExtendedNotifications()
            }

            gatt?.device?.let {
                // In hex these bytes are 0F 00 00. onCharacteristicWrite treats a successful write
                // whose bytesToHex text equals "0F0000" as a connection issue, which leads to
                // close(true).
                val pairing = byteArrayOf(15, 0, 0)
                enqueue(
                    SmokerWriteRequest(
                        GattUuids.serviceUuid,
                        GattUuids.characteristicOne,
                        pairing,
                        it,
                        true
                    )
                )
            }
        }
    }

    /**
     * Each call cancels any pending queue task and posts a new ConnectTimeoutTask 500 ms out. A
     * burst of calls therefore schedules one task, 500 ms after the last call. For example, calls
     * at 0 ms and 300 ms leave a single task at 800 ms. Without a gatt the request is only stored.
     */
    fun enqueue(request: GattOperation) {
        LogRouter.logWithDefaultType(
            "MBBT_BCM",
            "Queueing request : " + request::class
        )
        requestQueue.offer(request)
        requestQueueHandler.removeCallbacksAndMessages(null)
        if (gatt != null) {
            requestQueueHandler.postDelayed(ConnectTimeoutTask(this, 1), 500)
        }
    }

    /**
     * Targets characteristicFive. In this file it is called only for devices at MCU_3 or later,
     * from disconnect().
     */
    fun disableExtendedNotifications() {
        gatt?.device?.let {
            enqueue(
                NotificationOperation(
                    it,
                    false,
                    GattUuids.characteristicFive
                )
            )
            callbacks.logWriting()
        }
    }

    /**
     * Counterpart of disableExtendedNotifications for characteristicFive. It is called after the
     * firmware or model read for MCU_3 and later devices.
     */
    fun enableExtendedNotifications() {
        gatt?.device?.let {
            enqueue(
                NotificationOperation(
                    it,
                    true,
                    GattUuids.characteristicFive
                )
            )
            callbacks.logWriting()
        }
    }

    /**
     * Runs on the worker thread. Each branch returns on its own, except that the buffer branch
     * falls through to the final return true. That happens for a null or empty value, or for a B5
     * notification while smokerDevice is null. MSG_CONNECTION_ISSUE and unknown codes return
     * false.
     */
    override fun handleMessage(message: Message): Boolean {
        LogRouter.logWithDefaultType("MBBT_BCM", "Message Received: ${message.what}")

        when (message.what) {
            // Notifications are dispatched on their first byte. B3 is dropped, B2 and B4 complete
            // the connection if it is not already CONNECTED, and B5 rebuilds the device's
            // connection-state capability. Any other first byte goes to the manager's listener.
            MSG_BUFFER_DATA_AVAILABLE -> {
                val messageBundle = message.obj as MessageBundle

                val value = messageBundle.value

                if(value != null) {

                    // An empty array becomes null here, so it is neither dispatched nor forwarded
                    // and simply falls through.
                    val meatProbeValue = value.takeIf { it.isNotEmpty() }

                    if(meatProbeValue != null){
                        if (meatProbeValue[0] == 0xB3.toByte()) {
                            LogRouter.logWithDefaultType("MBBT_BCM", "Ignore meat probe data")
                            return true
                        } else if (meatProbeValue[0] == 0xB2.toByte()) {
                            // Completion is reported only on the change to CONNECTED. If the
                            // firmware path or onMtuChanged already set CONNECTED, a later B2 or
                            // B4 is acknowledged without repeating onConnectionCompleted.
                            if (this.connectionStatus != BluetoothConnectionManager.ConnectionStatus.CONNECTED) {
                                this.connectionStatus =
                                    BluetoothConnectionManager.ConnectionStatus.CONNECTED
                                callbacks.logDeviceInformationCompleted()
                                callbacks.onConnectionCompleted(smokerDevice)
                            }
                            return true
                        }
                        else if(value[0] == 0xB4.toByte()){

                            if(this.connectionStatus != BluetoothConnectionManager.ConnectionStatus.CONNECTED){
                                // Unlike B2, a B4 notification also marks the device as CONFIG_5
                                // generation before completion is reported.
                                smokerDevice?.let { (it as SmokerDevice).generation = DeviceConfiguration.CONFIG_5 }
                                this.connectionStatus = BluetoothConnectionManager.ConnectionStatus.CONNECTED
                                callbacks.logDeviceInformationCompleted()
                                callbacks.onConnectionCompleted(smokerDevice)
                            }
                            return true
                        }
                        else if (meatProbeValue[0] == 0xB5.toByte()) {

                            // A detached characteristic with the same uuid and no properties is
                            // built only so that getIntValue can read unsigned bytes from a copy
                            // of the payload.
                            val btChar = messageBundle.characteristic
                            val characteristic = BluetoothGattCharacteristic(btChar?.uuid, 0,
                                BluetoothGattCharacteristic.PERMISSION_READ)

                            characteristic.value = meatProbeValue.clone()

                            LogRouter.logWithDefaultType("MBBT_BCM", "B5 data: " + bytesToHex(meatProbeValue))

                            // replace the device's connection state capability with the parsed flags
                            smokerDevice?.let {

                                var connectionStateFlags: ConnectionStateFlags? = null
                                // Reference value for the comparison below. Flags are parsed only
                                // when bytes 1 to 3 of the payload differ from it. A four-byte
                                // payload equal to it leaves connectionStateFlags null, and the
                                // capability is then built with null flags.
                                val emptyState = hexToBytes("B5000000")
                                val characteristicValue = characteristic.value
                                LogRouter.logWithDefaultType(
                                    "MBBT_BCM_DATA",
                                    "UpdateWifiAndCloudStateUseCase " + bytesToHex(characteristic.value)
                                )
                                if (characteristicValue.size <= 3 || emptyState[1] != characteristicValue[1]
                                    || emptyState[2] != characteristicValue[2] || emptyState[3] != characteristicValue[3]
                                ) {
                                    LogRouter.logWithDefaultType(
                                        "MBBT_BCM",
                                        "parseBytesToCloudState:  " + bytesToHex(characteristic.value)
                                    )
                                    // FORMAT_UINT8 reads one unsigned byte at the offset and
                                    // returns null when the offset is past the end. For the
                                    // payload B5 05 00 00, this gives firstFlags 5, secondFlags 0,
                                    // thirdFlags 0 and fourthFlags null, which is passed as 0.
                                    val firstFlags = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 1)
                                    val secondFlags = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 2)
                                    val thirdFlags = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 3)
                                    val fourthFlags = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 4)
                                    // Bits 0 to 7 of byte 1, bits 0 to 4 of byte 2 and bits 0 to 6
                                    // of byte 3 are passed in that order, followed by byte 4 as a
                                    // whole number.
                                    if (firstFlags != null && secondFlags != null) {
                                        connectionStateFlags = ConnectionStateFlags(
                                            isBitSet(firstFlags, 0),
                                            isBitSet(firstFlags, 1),
                                            isBitSet(firstFlags, 2),
                                            isBitSet(firstFlags, 3),
                                            isBitSet(firstFlags, 4),
                                            isBitSet(firstFlags, 5),
                                            isBitSet(firstFlags, 6),
                                            isBitSet(firstFlags, 7),
                                            isBitSet(secondFlags, 0),
                                            isBitSet(secondFlags, 1),
                                            isBitSet(secondFlags, 2),
                                            isBitSet(secondFlags, 3),
                                            isBitSet(secondFlags, 4),
                                            isBitSet(thirdFlags!!, 0),
                                            isBitSet(thirdFlags, 1),
                                            isBitSet(thirdFlags, 2),
                                            isBitSet(thirdFlags, 3),
                                            isBitSet(thirdFlags, 4),
                                            isBitSet(thirdFlags, 5),
                                            isBitSet(thirdFlags, 6),
                                            fourthFlags ?: 0
                                        )
                                    }
                                }

                                // A new capability is built on every B5 notification, even when
                                // the flags stayed null.
                                val stateCapability = ConnectionStateCapability(connectionStateFlags)
                                val smoker = it as SmokerDevice
                                val existingCapability = smoker.capabilities.toMutableList()
                                    .filterIsInstance<ConnectionStateCapability>().firstOrNull()
                                // The old capability is removed before the new one is added, so
                                // the device keeps at most one capability that this lookup finds.
                                // The generation is set to CONFIG_5 only when an older one was
                                // present.
                                if (existingCapability != null) {
                                    smoker.generation = DeviceConfiguration.CONFIG_5
                                    smoker.capabilities.remove(existingCapability)
                                }
                                smoker.capabilities.add(stateCapability)
                                LogRouter.logWithDefaultType("MBBT_CNCT", "onCommunicationStateChanged")
                                // The manager receives the updated device itself, not just the
                                // flags.
                                callbacks.manager.stateCallback.invoke(DeviceConnectionState.CONNECTION_STATE_CHANGED, it)

                                return true
                            }
                        } else {

                            // Payloads with any other first byte are logged as hex and passed
                            // unchanged to the manager's listener. The isNotEmpty check always
                            // holds here, since empty arrays were filtered out earlier.
                            val bytesString = StringBuilder(value.size * 2)
                            val formatter = Formatter(bytesString)
                            for (b in value) {
                                formatter.format("%02X", b)
                            }
                            val hexString = bytesString.toString()

                            LogRouter.logWithDefaultType("MBBT_BCM", "Buffer data: $hexString")
                            if (value.isNotEmpty()) {
                                LogRouter.logWithDefaultType("MBBT_CNCT", "onRawDataWritten")
                                callbacks.manager.listener.invoke(value)

                                return true
                            }
                        }
                    }
                }
            }
            // Picks the handshake path. A stored connection code goes straight to the connect
            // write. Otherwise a stored pairing code starts pairing, and with neither the attempt
            // ends with onPairingFailed.
            MSG_SERVICES_DISCOVERED_SUCCESS -> {
                val deviceBLECapability = smokerDevice?.let {
                    (it as SmokerDevice).capabilities.toMutableList()
                        .filterIsInstance<BluetoothCommunicationCapability>().firstOrNull()
                }

                val gatt = message.obj as BluetoothGatt
                val connectionCode = deviceBLECapability?.connectionCode ?: ""
                if (connectionCode.isEmpty()) {
                    LogRouter.logWithDefaultType(
                        "MBBT_BCM",
                        "Discovered, with no known connection code"
                    )
                    val pairingCode = deviceBLECapability?.pairingCode ?: ""
                    if (pairingCode.isEmpty()) {
                        LogRouter.logWithDefaultType(
                            "MBBT_BCM",
                            "Discovered, with no known pairing code",
                            NotifierType.EXTERNAL
                        )
                        disconnect()
                        this.connectionStatus = BluetoothConnectionManager.ConnectionStatus.DISCONNECTED
                        callbacks.onPairingFailed()
                        return true
                    }

                    val macAddress = deviceBLECapability?.macAddress ?: ""

                    LogRouter.logWithDefaultType(
                        "MBBT_BCM",
                        "Discovered, with known pairing code macAddress: " + macAddress + " , pairing code:<redacted>"
                    )
                    // PAIRING makes connect() ignore new calls until the pair read settles the
                    // outcome.
                    this.connectionStatus = BluetoothConnectionManager.ConnectionStatus.PAIRING
                    startPairing(gatt, deviceBLECapability?.macAddress ?: "", deviceBLECapability?.pairingCode?: "")
                    return true
                }

                var code = connectionCode
                LogRouter.logWithDefaultType("MBBT_BCM", "Connection Code: <redacted>")
                this.connectionStatus = BluetoothConnectionManager.ConnectionStatus.CONNECTING
                // Clears firstConnection on the capability as soon as a connection code is about
                // to be sent.
                deviceBLECapability?.firstConnection = false
                // A 20-character code is cut to its first 16 characters. A code of 16 characters
                // or fewer is sent as it is, with only a log entry.
                if(code.length > 16) {
                    code = code.substring(0, 0 + 16)
                }
                else{
                    LogRouter.logWithDefaultType("MBBT_BCM", "Connection code wrong length", NotifierType.EXTERNAL)
                }
                val macAddress = deviceBLECapability?.macAddress ?: ""
                // Uses the same builder as startPairing, here with the connection code instead of
                // the pairing code.
                val value = buildCodeBytes(macAddress, code)
                sendPairingCode(gatt, value)
                return true
            }
            // The read value is matched to whichever request is current. Reads that arrive while
            // no matching request is current are ignored, and the branch returns true.
            MSG_CHARACTERISTIC_READ_SUCCESS -> {
                val deviceBLECapability = smokerDevice?.let {
                    (it as SmokerDevice).capabilities.toMutableList()
                        .filterIsInstance<BluetoothCommunicationCapability>().firstOrNull()
                }

                val messageBundle = message.obj as MessageBundle
                val gatt = messageBundle.gatt
                // A first byte of 10 means success, 11 means failure, and any other first byte
                // leads to a retry of the pair write. The pair timeout is cleared before any of
                // these is handled.
                if (currentRequest is PairReadRequest) {
                    LogRouter.logWithDefaultType("MBBT_BCM", "Message for PAIR READ")
                    val result = messageBundle.value
                    val type = NotifierType.EXTERNAL
                    LogRouter.logWithDefaultType(
                        "MBBT_BCM",
                        "PAIR: Gatt Callback: No Connection Code",
                        type
                    )
                    clearPairTimeout(gatt)
                    var isPairingSpecificationHandled = false
                    if (result != null && result.isNotEmpty()) {
                        isPairingSpecificationHandled = true
                        val success = result[0] == 10.toByte()
                        val failed = result[0] == 11.toByte()
                        if (success) {
                            // The connection code is the hex text of the reply with its first four
                            // characters dropped, and at most the next 16 kept. If the hex is four
                            // characters or fewer, the capability keeps whatever code it already
                            // had.
                            var conCode = bytesToHex(result).takeIf { it.length > 4 }
                            if (conCode != null) {
                                conCode = conCode.substring(4)
                                if (conCode.length > 16) {
                                    conCode = conCode.substring(0, 16)
                                }
                                deviceBLECapability?.connectionCode = conCode
                                LogRouter.logWithDefaultType(
                                    "MBBT_BCM",
                                    "Pair read, and connection Code obtained <redacted>"
                                )
                            }

                            // The connect write is built from the stored code. When no code is
                            // stored, an empty hex string is passed to the builder.
                            val value = buildConnectBytes(hexToBytes(deviceBLECapability?.connectionCode ?: ""))

                            sendPairingCode(gatt, value)
                        } else if (failed) {
                            // A failure reply whose second byte is missing or non-zero disconnects
                            // and reports onPairingFailed. A second byte of 0 triggers nothing
                            // further in this branch.
                            if (result.getOrNull(1)?.toInt() != 0) {
                                val sb = StringBuilder()
                                sb.append(result.getOrNull(1)?.toInt())
                                LogRouter.logWithDefaultType("MBBT_BCM", "Pairing failed error $sb", type)
                                disconnect()
                                val stateCallback = callbacks

                                stateCallback.onPairingFailed()
                            }
                        } else {
                            // The value is read before it is incremented, so counts 0 to 5 each
                            // retry, six retries in all, before onPairingFailed. Each retry starts
                            // a new 30 s pair timeout.
                            val attempt = retryCount++
                            if (attempt <= 5) {
                                LogRouter.logWithDefaultType(
                                    "MBBT_BCM",
                                    "Reading Retry: $attempt of 5, pairing code = <redacted>"
                                )
                                val macAddress = deviceBLECapability?.macAddress ?: ""

                                startPairing(gatt, macAddress, deviceBLECapability?.pairingCode?: "")
                                LogRouter.logWithDefaultType("MBBT_CNCT", "on retry connection")
                            } else {
                                LogRouter.logWithDefaultType(
                                    "MBBT_BCM",
                                    "Reading Retry: No retries left",
                                    type
                                )
                                disconnect()
                                val stateCallback = callbacks
                                stateCallback.onPairingFailed()
                            }
                        }
                    }
                    // A null or empty pair read still advances retryCount.
                    if (!isPairingSpecificationHandled) {
                        if (retryCount++ <= 5) {
                            LogRouter.logWithDefaultType(
                                "MBBT_BCM",
                                "Bad Data Retry: $retryCount of 5"
                            )
                            disconnect()
                            val stateCallback = callbacks
                            stateCallback.onPairingFailed()
                            return true
                        } else {
                            LogRouter.logWithDefaultType(
                                "MBBT_BCM",
                                "Bad Data Retry: No retries left",
                                type
                            )
                            disconnect()
                            val stateCallback = callbacks
                            stateCallback.onPairingFailed()
                            return true
                        }
                    }
                    return true
                } else if (currentRequest is ConnectReadRequest) {
                    LogRouter.logWithDefaultType(
                        "MBBT_BCM",
                        "Message for CONNECT READ",
                        NotifierType.EXTERNAL
                    )
                    LogRouter.logWithDefaultType(
                        "MBBT_BCM",
                        "CONNECT: Gatt Callback: Connection <redacted>"
                    )
                    clearConnectTimeout(gatt)
                    val result = messageBundle.value
                    if (result == null || result.size < 2) {
                        return true
                    }
                    // && binds tighter than ||, so success means first byte 10 with second byte 8,
                    // or first byte 11 with second byte 0. For example {11, 0} succeeds, while
                    // {10, 0} counts as a failure.
                    val success =
                        result[0] == 10.toByte() &&
                                result[1] == 8.toByte() ||
                                result[0] == 11.toByte() &&
                                result[1] == 0.toByte()
                    LogRouter.logWithDefaultType(
                        "MBBT_BCM",
                        "GattConnectCharacteristicReadOperation success $success",
                        NotifierType.EXTERNAL
                    )

                    // The failure counter is read before it is incremented. The first four
                    // failures (counts 0 to 3) only disconnect; from the fifth on, onPairingFailed
                    // is also reported. connect() resets retryCount but not this counter, so it
                    // carries across attempts until a success or that failure resets it.
                    if (success) {
                        this.connectionStatus = BluetoothConnectionManager.ConnectionStatus.CONNECTING
                        connectFailureCount = INITIAL_VALUE
                        LogRouter.logWithDefaultType("MBBT_CNCT", "onPairingCompleted")
                        // On success the firmware revision read is queued next. Its result lands
                        // in the FirmwareReadRequest branch below.
                        gatt?.device?.let {
                            enqueue(
                                FirmwareReadRequest(
                                    GattUuids.deviceInformationService, GattUuids.firmwareRevisionCharacteristic,
                                    it
                                )
                            )
                            callbacks.logReading()
                        }
                    } else if (connectFailureCount++ <= 3) {
                        disconnect()
                    } else {
                        val sb = StringBuilder()
                        sb.append(result[0].toInt())
                        LogRouter.logWithDefaultType(
                            "MBBT_BCM",
                            "GattConnectCharacteristicReadOperation flag $sb",
                            NotifierType.EXTERNAL
                        )
                        connectFailureCount = INITIAL_VALUE
                        disconnect()
                        callbacks.onPairingFailed()
                    }
                    return true
                } else if (currentRequest is FirmwareReadRequest) {
                    LogRouter.logWithDefaultType("MBBT_BCM", "Message for FIRMWARE READ")

                    var decodedString = ""
                    val dataBytes = messageBundle.value
                    if (dataBytes != null) {
                        decodedString = String(dataBytes, Charsets.UTF_8)
                    }

                    // A shorter or empty decoded string gives a shorter prefix. The prefix "14" selects MCU_1
                    // and "15" selects MCU_2; every other prefix, including "16", selects MCU_3.
                    val firmWareSubString = decodedString.take(2)

                    LogRouter.logWithDefaultType(
                        "MBBT_BCM",
                        "FIRMWARE: Gatt Callback: Reading characteristic"
                    )
                    LogRouter.logWithDefaultType(
                        "MBBT_BCM",
                        "FIRMWARE: Decoded String: $decodedString"
                    )

                    LogRouter.logWithDefaultType(
                        "MBBT_BCM",
                        "FIRMWARE: Manufacturer Year: $firmWareSubString"
                    )

                    // Kept so the software-version step can use it as a fallback.
                    firmwareData = decodedString
                    // get mcu from firmware string
                    when (firmWareSubString) {
                        "14" -> {
                            smokerDevice?.let { (it as SmokerDevice).setMcu(DeviceMCU.MCU_1) }
                        }
                        "15" -> {
                            smokerDevice?.let { (it as SmokerDevice).setMcu(DeviceMCU.MCU_2) }
                        }
                        "16" -> {
                            smokerDevice?.let { (it as SmokerDevice).setMcu(DeviceMCU.MCU_3) }
                        }
                        else -> {
                            smokerDevice?.let { (it as SmokerDevice).setMcu(DeviceMCU.MCU_3) }
                        }
                    }

                    // For MCU_3 the model read is queued and completion waits. For other MCUs, and
                    // when smokerDevice is null, the connection is completed here and
                    // notifications are queued.
                    if (smokerDevice?.let { (it as SmokerDevice).mcu } == DeviceMCU.MCU_3) {
                        gatt?.device?.let {
                            enqueue(
                                ModelReadRequest(
                                    GattUuids.deviceInformationService,
                                    GattUuids.modelNumberCharacteristic,
                                    it
                                )
                            )
                            callbacks.logReading()
                        }
                    } else {
                        LogRouter.logWithDefaultType("MBBT_BCM", "Connection completed")
                        // CONNECTED is set before onConnectionCompleted, so a B2 or B4
                        // notification that arrives later does not report completion a second
                        // time.
                        this.connectionStatus = BluetoothConnectionManager.ConnectionStatus.CONNECTED
                        callbacks.logDeviceInformationCompleted()
                        callbacks.onConnectionCompleted(smokerDevice)
                        enableNotifications()
                        val device = smokerDevice
                        if(device != null && (device as SmokerDevice).mcu >= DeviceMCU.MCU_3) {
                            enableExtendedNotifications()
                        }
                    }
                    return true
                } else if (currentRequest is ModelReadRequest) {
                    LogRouter.logWithDefaultType(
                        "MBBT_BCM",
                        "Message for MODEL READ",
                        NotifierType.EXTERNAL
                    )

                    val dataBytes = messageBundle.value

                    val decodedString = dataBytes?.let { String(it, Charsets.UTF_8) } ?: ""

                    LogRouter.logWithDefaultType(
                        "MBBT_BCM",
                        "MODEL: Gatt Callback: Reading characteristic"
                    )
                    val hexString = if (dataBytes == null) {
                        ""
                    } else {
                        val bytesString = StringBuilder(dataBytes.size * 2)
                        val formatter = Formatter(bytesString)
                        for (b in dataBytes) {
                            formatter.format("%02X", b)
                        }
                        bytesString.toString()
                    }
                    LogRouter.logWithDefaultType(
                        "MBBT_BCM",
                        "MODEL: dataBytes: $hexString"
                    )
                    LogRouter.logWithDefaultType(
                        "MBBT_BCM",
                        "MODEL: Decoded String: $decodedString"
                    )

                    smokerDevice?.let { (it as SmokerDevice).fallbackModel = decodedString }

                    GetProductUseCase(ProductRepo.instance, StorageRepo.instance).invoke(
                        ModelParams(decodedString),
                        { product ->
                            smokerDevice?.let { (it as SmokerDevice).product = product }
                        },
                        { }
                    )

                    // Notifications are queued but CONNECTED is not set here. For this path,
                    // completion comes from a later B2 or B4 notification or from a successful MTU
                    // change.
                    enableNotifications()

                    val device = smokerDevice
                    if(device != null && (device as SmokerDevice).mcu >= DeviceMCU.MCU_3) {
                        enableExtendedNotifications()

                        // Posted on modelReadHandler with this argument order, which differs from
                        // the TimeoutTask posts in sendPairingCode and startPairing.
                        modelReadHandler.postDelayed(TimeoutTask(this, gatt), 100)
                    }

                }
                else if(currentRequest is SoftwareVersionReadRequest) {
                    LogRouter.logWithDefaultType("MBBT_BCM", "Message for Software version read")

                    val dataBytes = messageBundle.value

                    val decodedString = dataBytes?.let { String(it, Charsets.UTF_8) } ?: ""

                    LogRouter.logWithDefaultType(
                        "MBBT_BCM",
                        "Software version: Gatt Callback: Reading characteristic"
                    )

                    val hexString = if (dataBytes == null) {
                        ""
                    } else {
                        val bytesString = StringBuilder(dataBytes.size * 2)
                        val formatter = Formatter(bytesString)
                        for (b in dataBytes) {
                            formatter.format("%02X", b)
                        }
                        bytesString.toString()
                    }

                    LogRouter.logWithDefaultType(
                        "MBBT_BCM",
                        "Software version: dataBytes: $hexString"
                    )

                    LogRouter.logWithDefaultType(
                        "MBBT_BCM",
                        "Software version: Decoded String: $decodedString"
                    )

                    var publishDecodedString = decodedString

                    if(publishDecodedString.isEmpty()) {
                        publishDecodedString = firmwareData
                    }

                    smokerDevice?.let { (it as SmokerDevice).updateFirmwareVersion(publishDecodedString) }

                    // A mutable box handed to ConnectionTask. It starts at 185 and is replaced by
                    // the product's bluetoothMtu only when useChunksOfData is set and a product
                    // with a non-null bluetoothMtu is known. For example, a bluetoothMtu of 20
                    // gives 20, while no product gives 185.
                    val maxNumberTransmitBytes = Ref.IntRef()
                    maxNumberTransmitBytes.element = 185

                    if (deviceBLECapability != null && deviceBLECapability.useChunksOfData) {
                        val bluetoothMtu = smokerDevice?.let { (it as SmokerDevice).product }?.bluetoothMtu
                        if (bluetoothMtu != null) {
                            LogRouter.logWithDefaultType("MBBT_BCM", "Software version: split up data in 20 bytes")
                            maxNumberTransmitBytes.element =
                                smokerDevice?.let { (it as SmokerDevice).product }?.bluetoothMtu!!
                        }
                    }

                    softwareVersionHandler.postDelayed(ConnectionTask(maxNumberTransmitBytes, this), 100)
                    LogRouter.logWithDefaultType("MBBT_BCM", "Connection completed")
                }

                return true
            }
            // Each handshake write is followed by a read of characteristicTwo: a pair write leads
            // to PairReadRequest and a connect write to ConnectReadRequest. Writes for any other
            // current request are acknowledged with nothing further.
            MSG_CHARACTERISTIC_WRITE_SUCCESS -> {
                val deviceBLECapability = smokerDevice?.let {
                    (it as SmokerDevice).capabilities.toMutableList()
                        .filterIsInstance<BluetoothCommunicationCapability>().firstOrNull()
                }

                val messageBundle = message.obj as MessageBundle
                if (currentRequest is PairWriteRequest) {
                    LogRouter.logWithDefaultType("MBBT_BCM", "Message for PAIR WRITE")
                    LogRouter.logWithDefaultType("MBBT_BCM", "PAIR: Gatt Callback: No Connection Code")
                    messageBundle.gatt?.device?.let {
                        enqueue(
                            PairReadRequest(
                                GattUuids.serviceUuid, GattUuids.characteristicTwo,
                                it
                            )
                        )
                        callbacks.logReading()    }
                } else if (currentRequest is ConnectWriteRequest) {
                    LogRouter.logWithDefaultType("MBBT_BCM", "Message for CONNECT WRITE")
                    LogRouter.logWithDefaultType(
                        "MBBT_BCM",
                        "CONNECT: Gatt Callback: Connection " + if (deviceBLECapability == null) null else "<redacted>"
                    )

                    messageBundle.gatt?.device?.let {
                        enqueue(
                            ConnectReadRequest(
                                GattUuids.serviceUuid, GattUuids.characteristicTwo,
                                it
                            )
                        )
                        callbacks.logReading()
                    }
                }

                return true
            }
            // close(true) may schedule a reconnect or report DISCONNECTED. Returning false lets
            // the Handler call its own handleMessage, which does nothing for a plain Handler.
            MSG_CONNECTION_ISSUE -> {
                LogRouter.logWithDefaultType("MBBT_BCM", "Disconnected")
                this.connectionStatus = BluetoothConnectionManager.ConnectionStatus.DISCONNECTED
                close(true)
                return false
            }
            // Service discovery is started from the worker thread; its outcome returns through
            // onServicesDiscovered.
            MSG_GATT_CONNECTED -> {
                (message.obj as BluetoothGatt).discoverServices()
                return true
            }
            else -> return false
        }
        return true
    }

    /**
     * Uses the NotificationOperation constructor without a characteristic argument, unlike the
     * extended variants. It only queues work while a gatt with a device is held.
     */
    fun enableNotifications() {
        gatt?.device?.let {
            enqueue(
                NotificationOperation(
                    it,
                    true
                )
            )
            callbacks.logWriting()
        }
    }

    /**
     * Posts a 10 s timeout of kind 1 even when gatt is null, but queues the connect write to
     * characteristicOne only when a device is present. The timeout is cleared when the connect
     * read is handled, or by close() and disconnection.
     */
    fun sendPairingCode(gatt: BluetoothGatt?, value: ByteArray) {

        LogRouter.logWithDefaultType(
            "MBBT_BCM", "CONNECT: Setting timeout of 10000 to ${gatt?.device?.address}"
        )
        timeoutHandler.postDelayed(
            TimeoutTask(gatt, this, 1),
            10_000
        )
        gatt?.device?.let {
            enqueue(
                ConnectWriteRequest(
                    GattUuids.serviceUuid,
                    GattUuids.characteristicOne, value, it, false
                )
            )
            callbacks.logWriting()
        }
    }

    /**
     * Posts a 30 s timeout of kind 2, then, when a device is present, queues the pair write and
     * reports CONNECTING to the manager. The reply is handled in the PairWriteRequest branch, then
     * the PairReadRequest branch.
     */
    fun startPairing(gatt: BluetoothGatt?, macAddress: String, pairCode: String) {
        LogRouter.logWithDefaultType(
            "MBBT_BCM",
            "PAIR: Setting timeout of 30000 to ${gatt?.device?.address}"
        )
        timeoutHandler.postDelayed(
            TimeoutTask(gatt, this, 2),
            30_000
        )
        gatt?.device?.let {
            LogRouter.logWithDefaultType("MBBT_BCM","Discovered, with known pairing code macAddress: $macAddress , pairing code: <redacted>")
            enqueue(
                PairWriteRequest(
                    GattUuids.serviceUuid,
                    GattUuids.characteristicOne,
                    buildCodeBytes(macAddress, pairCode),
                    it,
                    false
                )
            )
            LogRouter.logWithDefaultType("MBBT_CNCT", "onPairingStarted")
            callbacks.manager.stateCallback.invoke(DeviceConnectionState.CONNECTING, null)
        }

    }

    /**
     * Writes from other addresses are dropped. On success, a written value whose hex is "0F0000"
     * ends the session through MSG_CONNECTION_ISSUE, and any other value posts
     * MSG_CHARACTERISTIC_WRITE_SUCCESS without a value. Failures go to the status 133 rule below.
     */
    override fun onCharacteristicWrite(
        gatt: BluetoothGatt?,
        characteristic: BluetoothGattCharacteristic?,
        status: Int
    ) {
        super.onCharacteristicWrite(gatt, characteristic, status)

        val deviceBLECapability = smokerDevice?.let {
            (it as SmokerDevice).capabilities.toMutableList()
                .filterIsInstance<BluetoothCommunicationCapability>().firstOrNull()
        }

        val deviceBluetoothAddress = deviceBLECapability?.address
        if (deviceBluetoothAddress.equals(gatt?.device?.address)) {
            // characteristic.value is the characteristic's cached value. The check below depends
            // on it still holding the bytes that were just written.
            val value = characteristic?.value
            LogRouter.logWithDefaultType(
                "MBBT_BCM",
                "WRITE: Gatt Callback: Characteristic: " + gatt?.device?.address
                        + " status: " + status + ", characteristic: " + characteristic?.uuid
            )

            LogRouter.logWithDefaultType(
                "MBBT_BCM",
                "+++++: Gatt Callback: Characteristic: Raw: ${value}"
            )
            LogRouter.logWithDefaultType(
                "MBBT_BCM",
                "+++++: Gatt Callback: Characteristic: Bytes: " + bytesToHex(value)
            )

            LogRouter.logWithDefaultType(
                "MBBT_BCM",
                "----------------"
            )

            if (status == BluetoothGatt.GATT_SUCCESS) {
                if ("0F0000" == bytesToHex(value)) {
                    messageHandler.obtainMessage(MSG_CONNECTION_ISSUE, gatt).sendToTarget()
                } else {
                    messageHandler.obtainMessage(MSG_CHARACTERISTIC_WRITE_SUCCESS, MessageBundle(gatt, null, null))
                        .sendToTarget()
                }
            } else if (status != 133) {
                // status 133 is ignored: writing to the buffer characteristic may report it on some devices
                messageHandler.obtainMessage(MSG_CONNECTION_ISSUE, gatt).sendToTarget()
                LogRouter.logWithDefaultType(
                    "MBBT_BCM",
                    "write to buffer characteristic will cause 133 on some devices",
                    NotifierType.EXTERNAL
                )
            }
        }
        else{
            LogRouter.logWithDefaultType(
                "MBBT_BCM",
                "Wrong Device"
            )
            return
        }
    }

    /**
     * On connection the GATT connect timeout is cancelled and service discovery is requested
     * through the worker thread. On disconnection every timeout is cancelled and the status picks
     * what follows. STATE_CONNECTING and STATE_DISCONNECTING fall into the else branch and report
     * CONNECTION_FAILED.
     */
    override fun onConnectionStateChange(gatt: BluetoothGatt?, status: Int, newState: Int) {
        super.onConnectionStateChange(gatt, status, newState)
        val stateCallback = callbacks
        when (newState) {
            BluetoothProfile.STATE_CONNECTED -> {
                LogRouter.logWithDefaultType(
                    "MBBT_BCM",
                    "Gatt Callback: Connected to: " + gatt?.device?.address + " with new state: " + newState + " with status: " + status
                )
                LogRouter.logWithDefaultType("MBBT_BCM", "GATT CONNECT TIMEOUT: Clearing timeout")
                gattConnectHandler.removeCallbacksAndMessages(null)
                messageHandler.obtainMessage(MSG_GATT_CONNECTED, gatt).sendToTarget()
            }

            BluetoothProfile.STATE_DISCONNECTED -> {
                LogRouter.logWithDefaultType(
                    "MBBT_BCM",
                    "Gatt Callback: Not Connected to: " + gatt?.device?.address + " with new state: " + newState + " with status: " + status,
                    NotifierType.EXTERNAL
                )
                // DISCONNECTED is set before the status is examined, so a later connect() is not
                // blocked by the handshake guard.
                this.connectionStatus = BluetoothConnectionManager.ConnectionStatus.DISCONNECTED
                LogRouter.logWithDefaultType("MBBT_BCM", "GATT CONNECT TIMEOUT: Clearing timeout")
                gattConnectHandler.removeCallbacksAndMessages(null)
                clearConnectTimeout(gatt)
                clearPairTimeout(gatt)
                // Status 8 only disconnects. Statuses 133, 128 and 129 are retried through the
                // manager's bleConnection. Every other status reports CONNECTION_FAILED at
                // once.
                when (status) {
                    // connection timeout
                    8 -> disconnect()
                    // gatt errors (133, 128, 129): retry the connection a limited number of times
                    133, 128, 129 -> {
                        disconnect()
                        val device = smokerDevice
                        LogRouter.logWithDefaultType("MBBT_CNCT", "onGattFailed")
                        val controller = stateCallback.manager
                        if (device != null) {
                            // connectionAttempts is read here and incremented below, but it is
                            // never reset in this class.
                            val attempt = controller.connectionAttempts
                            if (attempt <= 10) {
                                LogRouter.logWithDefaultType(
                                    "MBBT_CNCT",
                                    "onGattFailed... retrying [ $attempt  of  10]"
                                )
                                // The counter is read before it is incremented, so values 0
                                // through 10 each allow a retry: eleven reconnects through
                                // bleConnection before CONNECTION_FAILED is reported.
                                controller.connectionAttempts++
                                controller.bleConnection.connect(device)
                                return
                            }
                        }
                        LogRouter.logWithDefaultType(
                            "MBBT_CNCT",
                            "onGattFailed, likely because of a 133 error",
                            NotifierType.EXTERNAL
                        )
                        controller.stateCallback.invoke(DeviceConnectionState.CONNECTION_FAILED, null)
                    }
                    else -> {
                        disconnect()
                        LogRouter.logWithDefaultType("MBBT_CNCT", "onConnectionFailed")
                        stateCallback.manager.stateCallback.invoke(DeviceConnectionState.CONNECTION_FAILED, null)
                    }
                }
            }

            else -> {
                this.connectionStatus = BluetoothConnectionManager.ConnectionStatus.DISCONNECTED
                LogRouter.logWithDefaultType("MBBT_CNCT", "onConnectionFailed")
                stateCallback.manager.stateCallback.invoke(DeviceConnectionState.CONNECTION_FAILED, null)
            }
        }
    }

    override fun onDescriptorWrite(
        gatt: BluetoothGatt?,
        descriptor: BluetoothGattDescriptor?,
        status: Int
    ) {
        super.onDescriptorWrite(gatt, descriptor, status)
        // Only MCU_1 devices get the status poll after a successful client-config descriptor
        // write, delayed 200 ms.
        if (GattUuids.clientConfigDescriptor == descriptor?.uuid && status == BluetoothGatt.GATT_SUCCESS) {
            val mcu = smokerDevice?.let { (it as SmokerDevice).mcu }
            if (mcu == DeviceMCU.MCU_1) {
                // The delay restarts only when a new post is made. Posting the same task again
                // while one is still pending leaves both queued, because postDelayed does not
                // remove earlier posts.
                descriptorHandler.postDelayed(notificationTracker, 200)
            }
        }
    }

    /**
     * A successful MTU change completes the connection once, marking the device CONFIG_5 if it was
     * not yet CONNECTED. A failed change logs the MTU it intended and requests 185.
     */
    override fun onMtuChanged(gatt: BluetoothGatt?, mtu: Int, status: Int) {
        super.onMtuChanged(gatt, mtu, status)
        LogRouter.logWithDefaultType("MBBT_BCM", "mtu change $mtu")
        if ((status == BluetoothGatt.GATT_SUCCESS)) {
            LogRouter.logWithDefaultType("MBBT_BCM", "mtu change successful $status, finish process")
            if(this.connectionStatus != BluetoothConnectionManager.ConnectionStatus.CONNECTED){
                smokerDevice?.let { (it as SmokerDevice).generation = DeviceConfiguration.CONFIG_5 }
                this.connectionStatus = BluetoothConnectionManager.ConnectionStatus.CONNECTED
                callbacks.logDeviceInformationCompleted()
                callbacks.onConnectionCompleted(smokerDevice)
            }
        }
        else{
            LogRouter.logWithDefaultType("MBBT_BCM", "call onMtuChanged status : $status, set default to 185, intended mtu : $mtu")
            gatt?.requestMtu(185)
        }
    }

    /**
     * A successful discovery from the expected device posts MSG_SERVICES_DISCOVERED_SUCCESS, which
     * chooses between connect and pair. A failed discovery posts MSG_CONNECTION_ISSUE, and
     * discoveries from other addresses are logged and dropped.
     */
    override fun onServicesDiscovered(gatt: BluetoothGatt?, status: Int) {
        super.onServicesDiscovered(gatt, status)
        val deviceBLECapability = smokerDevice?.let {
            (it as SmokerDevice).capabilities.toMutableList()
                .filterIsInstance<BluetoothCommunicationCapability>().firstOrNull()
        }

        val deviceBluetoothAddress = deviceBLECapability?.address

        if (deviceBluetoothAddress.equals(gatt?.device?.address)) {
            LogRouter.logWithDefaultType("MBBT_BCM",
                "Gatt Callback: Services Discovered for: " + gatt?.device?.address + " status: " + status
            )
            if (status == BluetoothGatt.GATT_SUCCESS) {
                messageHandler.obtainMessage(MSG_SERVICES_DISCOVERED_SUCCESS, gatt).sendToTarget()
            } else {
                messageHandler.obtainMessage(MSG_CONNECTION_ISSUE, gatt).sendToTarget()
            }
        }
        else{
            LogRouter.logWithDefaultType(
                "MBBT_BCM",
                " onServicesDiscovered Not Connected ",
                NotifierType.EXTERNAL
            )
            return
        }
    }
}
