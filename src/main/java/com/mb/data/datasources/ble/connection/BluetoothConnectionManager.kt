/*
 * Runs a BLE GATT session with one device: connecting, pairing or presenting a stored connection
 * code, reading device information, enabling notifications, negotiating the MTU and passing
 * notification payloads to ConnectionCallback. Each BluetoothGattCallback method checks that the
 * event comes from the address in the device's BluetoothCommunicationCapability, then passes it to
 * handleMessage on a dedicated HandlerThread as a MESSAGE_WHAT_* message. handleMessage picks the
 * next step by the type of currentOperation, so each finished read or write queues its follow-up.
 * GattOperations run only through queue() and driveQueue(), at most one per 500 ms tick, and
 * close() is the shared teardown.
 */
package com.mb.data.datasources.ble.connection

import android.annotation.SuppressLint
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
import androidx.annotation.RequiresPermission
import com.mb.data.datasources.ble.connection.operations.GattCharacteristicWriteOperation
import com.mb.data.datasources.ble.connection.operations.GattConnectCharacteristicReadOperation
import com.mb.data.datasources.ble.connection.operations.GattConnectCharacteristicWriteOperation
import com.mb.data.datasources.ble.connection.operations.GattDisconnectCharacteristicWriteOperation
import com.mb.data.datasources.ble.connection.operations.GattFirmwareCharacteristicReadOperation
import com.mb.data.datasources.ble.connection.operations.GattModelCharacteristicReadOperation
import com.mb.data.datasources.ble.connection.operations.GattNotificationDescriptorWriteOperation
import com.mb.data.datasources.ble.connection.operations.GattOperation
import com.mb.data.datasources.ble.connection.operations.GattPairCharacteristicReadOperation
import com.mb.data.datasources.ble.connection.operations.GattPairCharacteristicWriteOperation
import com.mb.data.datasources.ble.connection.operations.GattSoftwareVersionReadOperation
import com.mb.data.datasources.ble.connection.operations.GattStatusCharacteristicWriteOperation
import com.mb.data.datasources.ble.connection.wifiConnection.WifiCloudStatusParsingStrategy
import com.mb.data.datasources.ble.utils.BluetoothDataUtils
import com.mb.data.datasources.ble.utils.CommunicationConstants
import com.mb.domain.entities.device.Device
import com.mb.domain.entities.device.internalElements.DeviceConfiguration
import com.mb.domain.entities.device.internalElements.DeviceMCU
import com.mb.domain.entities.device.internalElements.DeviceModel
import com.mb.domain.entities.device.internalElements.capabilities.BluetoothCommunicationCapability
import com.mb.domain.entities.device.internalElements.capabilities.CloudCommunicationCapability
import java.util.UUID
import java.util.concurrent.ConcurrentLinkedQueue
import timber.log.Timber

/**
 * Class to handle and manage the Bluetooth Connection.
 * @property context Android's Context.
 * @property callback Interface callback.
 */
class BluetoothConnectionManager(
    val context: Context,
    val callback: ConnectionCallback,
) : BluetoothGattCallback(), Handler.Callback {

    /**
     * Message codes let the GATT callbacks hand events to handleMessage on the worker thread; only
     * this class sends to communicationHandler, so the codes just need to be distinct from each
     * other.
     */
    companion object {
        const val MESSAGE_WHAT_DISCONNECTED = 1000
        const val MESSAGE_WHAT_DISCOVER_SERVICES = 1001
        const val MESSAGE_WHAT_SERVICES_DISCOVERED = 1002
        const val MESSAGE_WHAT_READ_CHARACTERISTIC = 1003
        const val MESSAGE_WHAT_WRITE_CHARACTERISTIC = 1004
        const val MESSAGE_WHAT_CHARACTERISTIC_CHANGED = 1005

        /**
         * Delays in milliseconds: the wait before connectGatt, the two 10 s connect timeouts, the
         * 30 s pairing timeout, and the 100 ms waits before the MTU request and the software
         * version read.
         */
        const val CONNECT_DELAY: Long = 1000
        const val GATTTIMEOUT_CONNECT_DELAY: Long = 10000
        const val TIMEOUT_CONNECT_DELAY: Long = 10000
        const val TIMEOUT_PAIR_DELAY: Long = 30000
        const val MTU_DELAY: Long = 100
        const val SOFTWARE_VERSION_DELAY: Long = 100
    }

    /**
     * Used by connect() to reject re-entry while PAIRING or CONNECTING, and by the notification
     * handler to report completion only once.
     */
    enum class ConnectionStatus {
        PAIRING,
        CONNECTING,
        CONNECTED,
        DISCONNECTING,
        DISCONNECTED
    }

    /**
     * Interface callback from the manager to the rest.
     */
    interface ConnectionCallback {
        /**
         * These are called from several threads: results driven by messages come from the worker
         * thread, connection-state results from the GATT callback, and timeouts from the Looper of
         * the thread that built the manager, so implementations must not assume a single thread.
         */
        fun onGattFailed(connectedDevice: Device?)
        fun onGattConnectionTimedOut()
        fun onDropPairedConnectionAndReconnect(pairedDevice: Device?)
        fun onConnectionFailed()
        fun onConnectionStarted()
        fun onPairingStarted()
        fun onDiscoveringServices()
        fun onPairingFailed()
        fun onPairingCompleted(connectedDevice: Device?)
        fun onDeviceInformationCompleted(connectedDevice: Device?)
        fun onReading()
        fun onWriting()
        fun onRetry()
        fun onConnectionCompleted(connectedDevice: Device?)
        fun onCommunicationStateChanged(connectedDevice: Device?)
        fun onDisconnected()
        fun onRawDataWritten(rawBytes: ByteArray)
    }

    // Initialize the HandlerThread and the Handler
    private val communicationThread: HandlerThread = HandlerThread("BLE-Communication-Worker")
    /**
     * Handler on communicationThread; the GATT callbacks send their events here, so handleMessage
     * processes them one at a time in arrival order.
     */
    private val communicationHandler: Handler

    /**
     * The no-argument Handler constructor binds these handlers to the Looper of the thread that
     * constructs the manager, so that thread must have a Looper; commandHandler runs each dequeued
     * GattOperation 100 ms after driveQueue picks it.
     */
    val commandHandler: Handler = Handler()
    /**
     * Each delayed task has its own Handler so it can be cancelled with
     * removeCallbacksAndMessages(null) without touching the others; setConnectTimeout and
     * setPairTimeout both post to pairTimeoutHandler, so clearing either timeout cancels both.
     */
    private val gattConnectionTimeoutHandler: Handler = Handler()
    private val gattConnectionDelayHandler: Handler = Handler()
    private val gattMTURequestDelayHandler: Handler = Handler()
    private val gattSoftwareVersionDelayHandler: Handler = Handler()
    private val pairTimeoutHandler: Handler = Handler()
    private val queueHandler: Handler = Handler()
    private val statusRequestHandler: Handler = Handler()

    /**
     * Built in init because it reschedules itself through this; it queues a status write every
     * 1500 ms, and close() is the only place that removes it.
     */
    private val statusRequestRunnable: Runnable
    private var bluetoothAdapter: BluetoothAdapter? = null
    /**
     * Looked up from the capability's address when connect() runs; writeSmokerService and the
     * status poll do nothing while it is null.
     */
    private var connectedBluetoothDevice: BluetoothDevice? = null
    /**
     * The domain Device being connected; its capability address filters every GATT callback, and
     * its codes, MCU version, model and flags are updated in place as reads complete.
     */
    private var connectedDevice: Device? = null
    private var connectionStatus = ConnectionStatus.DISCONNECTED
    /**
     * Counts rejected connect-characteristic replies across the closes they cause; reset on an
     * accepted reply or when the limit is reached.
     */
    private var connectRetryCounter = 0
    /**
     * Concurrent because requests are added from the worker thread, the status poll and public
     * methods while commandHandler polls it.
     */
    private val operationQueue = ConcurrentLinkedQueue<GattOperation>()
    /**
     * Replaced just before each execute; handleMessage reads meaning into a read or write result
     * from this type rather than from the characteristic UUID, so a result must arrive before the
     * next operation is polled to be interpreted correctly.
     */
    private var currentOperation: GattOperation? = null
    private var currentSmokerStatusByteArray: ByteArray = ByteArray(0)
    private var currentMeatProbesByteArray: ByteArray = ByteArray(0)
    private var gattConnection: BluetoothGatt? = null
    /**
     * Shared retry budget for the pairing read, counting both unexpected first bytes and empty
     * replies; reset only in connect().
     */
    private var readRetryCounter = 0
    /**
     * Written by the MTU request task and read in onMtuChanged on another thread, so it is
     * volatile; zero means no retry is pending.
     */
    @Volatile
    private var requestedMtu = 0

    /**
     * Cancels the connect timeout by clearing pairTimeoutHandler, the handler setConnectTimeout
     * posts to.
     */
    private fun clearConnectTimeout(gatt: BluetoothGatt?) {
        Timber.tag("MBBT_BCM").d("CONNECT: Clearing timeout to ${gatt?.device?.address}")
        pairTimeoutHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Cancels the timer armed by setGattConnectTimeout; called as soon as the link reports
     * connected or disconnected.
     */
    private fun clearGattConnectTimeout() {
        Timber.tag("MBBT_BCM").d("GATT CONNECT TIMEOUT: Clearing timeout")
        gattConnectionTimeoutHandler.removeCallbacksAndMessages(null)
    }

    private fun clearPairTimeout(gatt: BluetoothGatt?) {
        Timber.tag("MBBT_BCM").d("PAIR: Clearing timeout to ${gatt?.device?.address}")
        pairTimeoutHandler.removeCallbacksAndMessages(null)
    }

    /*
        Polls the operation queue every 500 ms while a GATT connection exists and executes
        the next pending operation after a short delay.
     */
    private fun driveQueue() {
        // Dropping the scheduled tick first keeps a single polling loop alive, since queue() calls
        // this for every request.
        queueHandler.removeCallbacksAndMessages(null)
        // The loop stops once gattConnection is null, so it only restarts when a new connection
        // exists and queue() is called again.
        if (gattConnection != null) {
            // process the queue
            queueHandler.postDelayed({
                // Each tick takes at most one operation, so a burst drains at roughly one request
                // per 500 ms; each call to queue() also restarts the 500 ms wait.
                if (operationQueue.size > 0) {
                    Timber.tag("MBBT_BCM").d(" ... with pending operation")
                    commandHandler.postDelayed({
                        currentOperation = operationQueue.poll()
                        // The disconnect write's callback (0F0000) makes the worker call close().
                        currentOperation?.let {
                            it.execute(gattConnection)
                        }
                    }, 100)
                }
                driveQueue()
            }, 500)
        }
    }

    private fun queue(gattOperation: GattOperation) {
        Timber.tag("MBBT_BCM").d("Queueing request : " + gattOperation::class)
        operationQueue.offer(gattOperation)
        driveQueue()
    }

    /**
     * Like the other send helpers below, this queues nothing and reports nothing when gatt or its
     * device is null.
     */
    private fun sendDisconnectCommand(gatt: BluetoothGatt?) {
        gatt?.device?.let { queue(GattDisconnectCharacteristicWriteOperation(it)) }
    }

    /**
     * Queued after a successful connect write; the reply is checked in the connect-read branch of
     * handleMessage.
     */
    private fun sendReadConnectCharacteristics(gatt: BluetoothGatt?) {
        gatt?.device?.let {
            queue(GattConnectCharacteristicReadOperation(it))
            callback.onReading()
        }
    }

    /**
     * Queued once the connect read accepts the reply; the result selects the device's MCU version.
     */
    private fun sendReadFirmwareCharacteristics(gatt: BluetoothGatt?) {
        gatt?.device?.let {
            queue(GattFirmwareCharacteristicReadOperation(it))
            callback.onReading()
        }
    }

    /**
     * Requested only for MCU_3 devices that are not on a first connection.
     */
    private fun sendReadModelCharacteristics(gatt: BluetoothGatt?) {
        gatt?.device?.let {
            queue(GattModelCharacteristicReadOperation(it))
            callback.onReading()
        }
    }

    /**
     * Queued after a successful pair write so the device's reply can be read back.
     */
    private fun sendReadPairCharacteristics(gatt: BluetoothGatt?) {
        gatt?.device?.let {
            queue(GattPairCharacteristicReadOperation(it))
            callback.onReading()
        }
    }

    /**
     * Posted after SOFTWARE_VERSION_DELAY from the model-read branch for MCU_3 or later; its
     * result triggers the MTU request.
     */
    private fun sendReadSoftwareVersionCharacteristics(gatt: BluetoothGatt?) {
        gatt?.device?.let {
            queue(GattSoftwareVersionReadOperation(it))
            callback.onReading()
        }
    }

    /**
     * Called by the status poll, which only starts for MCU_1 devices.
     */
    private fun sendStatusWriteCharacteristics(gatt: BluetoothGatt?) {
        gatt?.device?.let {
            queue(GattStatusCharacteristicWriteOperation(it))
            callback.onWriting()
        }
    }

    /**
     * Arms the 10 s connect timeout before queueing, even when gatt is null, so a connect write
     * that gets no accepted reply ends in onPairingFailed.
     */
    private fun sendWriteConnectCharacteristics(gatt: BluetoothGatt?, bytes: ByteArray) {
        setConnectTimeout(gatt)
        gatt?.device?.let {
            queue(GattConnectCharacteristicWriteOperation(it, bytes))
            callback.onWriting()
        }
    }

    /**
     * Arms the 30 s pairing timeout and queues the pair write; retries from the pair-read branch
     * call this again after that branch has cleared the earlier timeout.
     */
    private fun sendWritePairCharacteristics(
        gatt: BluetoothGatt?,
        macAddress: String,
        pairingCode: String,
    ) {
        setPairTimeout(gatt)
        gatt?.device?.let {
            Timber.tag("MBBT_BCM").d("Discovered, with known pairing code macAddress: $macAddress , " + "pairing code: ***")
            queue(GattPairCharacteristicWriteOperation(it, macAddress, pairingCode))
            callback.onPairingStarted()
        }
    }

    /**
     * On expiry tears down with disconnect() and then close(), and reports onPairingFailed.
     */
    private fun setConnectTimeout(gatt: BluetoothGatt?) {
        Timber.tag("MBBT_BCM").d("CONNECT: Setting timeout of $TIMEOUT_CONNECT_DELAY to ${gatt?.device?.address}")
        pairTimeoutHandler.postDelayed({
            Timber.tag("MBBT_BCM").d("CONNECT: Timed out to ${gatt?.device?.address}")
            disconnect()
            close()
            callback.onPairingFailed()
        }, TIMEOUT_CONNECT_DELAY)
    }

    /**
     * Started right after connectGatt; if the link reports neither connected nor disconnected
     * within 10 s, the attempt is torn down and onGattConnectionTimedOut reported.
     */
    private fun setGattConnectTimeout() {
        Timber.tag("MBBT_BCM").d("GATT CONNECT TIMEOUT: Setting timeout of $TIMEOUT_CONNECT_DELAY")
        gattConnectionTimeoutHandler.postDelayed({
            Timber.tag("MBBT_BCM").d("GATT CONNECT TIMEOUT: Timed out!")
            disconnect()
            close(true)
            callback.onGattConnectionTimedOut()
        }, GATTTIMEOUT_CONNECT_DELAY)
    }

    /**
     * Unlike the connect timeout, expiry queues the disconnect write directly instead of calling
     * disconnect(), and close() then sets DISCONNECTED.
     */
    private fun setPairTimeout(gatt: BluetoothGatt?) {
        Timber.tag("MBBT_BCM").d("PAIR: Setting timeout of $TIMEOUT_PAIR_DELAY to ${gatt?.device?.address}")
        pairTimeoutHandler.postDelayed({
            Timber.tag("MBBT_BCM").d("PAIR: Timed out to ${gatt?.device?.address}")
            sendDisconnectCommand(gatt)
            close()
            callback.onPairingFailed()
        }, TIMEOUT_PAIR_DELAY)
    }

    /**
     * Resets both cached payload arrays to empty; disconnect() calls it on every teardown it
     * performs.
     */
    fun clearDeviceStateArrays() {
        currentSmokerStatusByteArray = ByteArray(0)
        currentMeatProbesByteArray = ByteArray(0)
    }

    // Init block to initialize class properties and BluetoothAdapter.
    init {
        // BluetoothManager.getAdapter can return null on hardware without Bluetooth; connect()
        // then finds no remote device and does nothing further.
        this.bluetoothAdapter =
            (context.applicationContext.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter

        // Start the thread and create the Handler
        communicationThread.start()
        // The thread must be started before its looper is read, or the looper is null and the
        // Handler cannot be built.
        communicationHandler = Handler(communicationThread.looper, this)

        statusRequestRunnable = object : Runnable {
            override fun run() {
                connectedBluetoothDevice?.let {
                    sendStatusWriteCharacteristics(gattConnection)
                }

                // Rescheduling is unconditional, so the poll keeps running even while no device is
                // set until close() removes it.
                statusRequestHandler.postDelayed(this, 1500)
            }
        }
    }

    /**
     * Function to close and clear bluetooth connections.
     */
    @RequiresPermission(allOf = ["android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN"])
    fun close(dispatchDisconnection: Boolean = true) {
        // Timers and the queue are cleared before the GATT handle is released so no pending task
        // runs against a closed or null connection; passing false releases everything but leaves
        // connectionStatus unchanged and skips onDisconnected.
        Timber.tag("MBBT_BCM").d("CLOSE!")

        gattConnectionDelayHandler.removeCallbacksAndMessages(null)
        statusRequestHandler.removeCallbacksAndMessages(null)
        operationQueue.clear()
        queueHandler.removeCallbacksAndMessages(null)
        currentOperation = null
        // This also cancels the connect timeout, which shares pairTimeoutHandler; the GATT-connect
        // timeout is a separate timer.
        clearPairTimeout(gattConnection)
        gattConnection?.disconnect()
        gattConnection?.close()
        gattConnection = null
        if (dispatchDisconnection) {
            connectionStatus = ConnectionStatus.DISCONNECTED
            callback.onDisconnected()
        }
    }

    /**
     * Function to start the bluetooth connection.
     * @param device Device to connect to.
     */
    @RequiresPermission(allOf = ["android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN"])
    fun connect(device: Device) {
        // Devices without a BluetoothCommunicationCapability are ignored without any callback.
        val communications =
            device.capabilities.filterIsInstance<BluetoothCommunicationCapability>().firstOrNull()
                ?: return
        Timber.tag("MBBT_BCM")
            .i("Device: ${communications.macAddress}, connection code: ***, pairing code: ***")

        Timber.tag("MBBT_BCM").d("Current connection status: $connectionStatus")
        // A second call while an attempt is under way is dropped; CONNECTED or DISCONNECTED allows
        // a fresh attempt.
        if (connectionStatus == ConnectionStatus.PAIRING || connectionStatus == ConnectionStatus.CONNECTING) return
        // Stale requests from an earlier session are discarded before the new attempt starts.
        operationQueue.clear()

        connectionStatus = ConnectionStatus.CONNECTING
        connectedDevice = device
        // readRetryCounter restarts with each attempt, while connectRetryCounter keeps counting
        // across the closes caused by rejected connect reads.
        readRetryCounter = 0

        // After CONNECT_DELAY the remote device is looked up by capability address; if the adapter
        // is null, no connection is made and no callback fires.
        gattConnectionDelayHandler.postDelayed({
            connectedBluetoothDevice = bluetoothAdapter?.getRemoteDevice(communications.address)
            connectedBluetoothDevice?.let {
                // The previous handle is released first so the manager holds one GATT client;
                // autoConnect is false and the LE transport is forced.
                gattConnection?.close()
                gattConnection = it.connectGatt(context, false, this, BluetoothDevice.TRANSPORT_LE)
                setGattConnectTimeout() // set timeout 10s
                gattConnection?.connect()
                callback.onConnectionStarted()
            }
        }, CONNECT_DELAY)
    }

    /**
     * Function to close bluetooth connection.
     */
    @RequiresPermission(allOf = ["android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN"])
    fun disconnect() {
        Timber.tag("MBBT_BCM").d("DISCONNECT!")
        // A call after teardown has begun is a no-op.
        if (connectionStatus == ConnectionStatus.DISCONNECTED) return

        // The status is set before anything is queued, so a repeat call during the queued teardown
        // returns early.
        connectionStatus = ConnectionStatus.DISCONNECTED

        clearDeviceStateArrays()
        // Notifications are turned off before the disconnect write; buffer notifications exist
        // only from MCU_3 on, so only those devices get that extra write. All of these go through
        // the queue, so the link stays open until the disconnect write completes.
        sendDisableNotificationReadCharacterisitcs()
        connectedDevice?.let {
            if (it.mcuVersion >= DeviceMCU.MCU_3) {
                sendDisableBufferNotificationReadCharacterisitcs()
            }
        }
        sendDisconnectCommand(gattConnection)
    }

    /**
     * Stops the worker looper; after this, GATT events are no longer processed, so the manager
     * cannot be reused.
     */
    fun dispose() {
        communicationHandler.removeCallbacksAndMessages(null)
        communicationHandler.looper?.quit()
        communicationThread.quit()
    }

    /**
     * Read-only view of the device being connected, which is updated in place as the handshake
     * reads complete.
     */
    val smoker: Device?
        get() = connectedDevice

    /**
     * Runs on communicationThread. Returns true for the codes it handles;
     * MESSAGE_WHAT_DISCONNECTED and unknown codes return false, which leaves the Handler's own
     * handleMessage to see them.
     */
    @SuppressLint("MissingPermission")
    override fun handleMessage(message: Message): Boolean {
        Timber.tag("MBBT_BCM").d("Message Received: ${message.what}")
        when (message.what) {
            MESSAGE_WHAT_DISCONNECTED -> {
                Timber.tag("MBBT_BCM").d("Disconnected")

                // close() also sets DISCONNECTED and calls onDisconnected, so every disconnect
                // message surfaces through that callback.
                connectionStatus = ConnectionStatus.DISCONNECTED
                close()
                return false
            }

            // Service discovery starts from the worker thread after the link reports connected;
            // its result returns through onServicesDiscovered.
            MESSAGE_WHAT_DISCOVER_SERVICES -> {
                (message.obj as BluetoothGatt).discoverServices()
                return true
            }

            MESSAGE_WHAT_SERVICES_DISCOVERED -> {
                val communications =
                    connectedDevice?.capabilities?.filterIsInstance<BluetoothCommunicationCapability>()
                        ?.firstOrNull()
                val gatt = message.obj as BluetoothGatt
                // A stored connection code means the device was paired before; without one, the
                // pairing code is used to obtain it.
                val connectionCode = communications?.connectionCode?.ifEmpty { "" } ?: ""
                if (connectionCode.isEmpty()) {
                    Timber.tag("MBBT_BCM").d("Discovered, with no known connection code")

                    // Discovering the pairing code
                    val pairingCode = communications?.pairingCode?.ifEmpty { "" } ?: ""
                    // With neither code the attempt cannot proceed, so the link is dropped and
                    // pairing is reported as failed.
                    if (pairingCode.isEmpty()) {
                        Timber.tag("MBBT_BCM").e("Discovered, with no known pairing code")
                        sendDisconnectCommand(gatt)
                        connectionStatus = ConnectionStatus.DISCONNECTED
                        callback.onPairingFailed()
                    } else {
                        Timber.tag("MBBT_BCM")
                            .d("Discovered, with known pairing code macAddress: ${communications?.macAddress ?: ""} , pairing code:***")

                        // PAIRING blocks connect() re-entry during the pairing exchange of up to
                        // 30 s.
                        connectionStatus = ConnectionStatus.PAIRING

                        sendWritePairCharacteristics(
                            gatt, communications?.macAddress ?: "", communications?.pairingCode ?: ""
                        )
                    }
                } else {
                    // Reconnect path: the stored code is presented directly. For example, a
                    // 20-character code is cut to its first 16 characters before getPairCommand
                    // wraps it with the MAC address.
                    Timber.tag("MBBT_BCM").d("Connection Code: ***")

                    connectionStatus = ConnectionStatus.CONNECTING

                    // It won't be the first connection anymore to the new connectionCode obtained
                    communications?.firstConnection = false

                    // Only the first 16 characters of the connection code are used
                    val connectionCodeSubStr =
                        if (connectionCode.length > 16) connectionCode.substring(0, 16) else connectionCode

                    // Sending connection code to write
                    sendWriteConnectCharacteristics(
                        gatt, BluetoothDataUtils.getPairCommand(
                            communications?.macAddress ?: "", connectionCodeSubStr
                        )
                    )
                }

                return true
            }

            MESSAGE_WHAT_READ_CHARACTERISTIC -> {
                val communications =
                    connectedDevice?.capabilities?.filterIsInstance<BluetoothCommunicationCapability>()
                        ?.firstOrNull()
                // obj is a MessageBundle here because only onCharacteristicRead sends this code.
                val messageBundle = message.obj as MessageBundle
                val gatt = messageBundle.gatt
                // The branch is chosen by the operation last dequeued; a read result while any
                // other operation type is current is ignored.
                if (currentOperation is GattPairCharacteristicReadOperation) {
                    Timber.tag("MBBT_BCM").d("Message for PAIR READ")

                    Timber.tag("MBBT_BCM").d("PAIR: Gatt Callback: No Connection Code")

                    // Pair complete, clear timeout
                    clearPairTimeout(gatt)

                    // An empty or missing value counts as bad data and falls through to the retry
                    // branch below.
                    val dataBytes = messageBundle.characteristic?.value?.takeIf { it.isNotEmpty() }
                    if (dataBytes != null) {
                        when {
                            // With a first byte of 10, the hex string skips its first four
                            // characters (the first two bytes) and keeps at most 16 more. For
                            // example, a 12-byte reply gives 24 hex characters, 20 after the skip,
                            // stored as the first 16.
                            dataBytes[0] == 10.toByte() -> {

                                val connectionCode =
                                    BluetoothDataUtils.byteArrayToHexString(dataBytes)
                                        .takeIf { it.length > 4 }?.let { hex ->
                                            hex.substring(4).let { connectionCodeSubStr ->
                                                if (connectionCodeSubStr.length > 16) connectionCodeSubStr.substring(
                                                    0, 16
                                                ) else connectionCodeSubStr
                                            }
                                        }
                                // A reply of two bytes or fewer leaves the stored code as it was,
                                // and the connect write below uses that value.
                                if (connectionCode != null) {
                                    communications?.connectionCode = connectionCode
                                }
                                // The stored code is turned back into bytes and written to the
                                // connect characteristic, which arms the 10 s connect timeout.
                                sendWriteConnectCharacteristics(
                                    gatt, BluetoothDataUtils.getPairCommandWithDataBytes(
                                        BluetoothDataUtils.hexStringToByteArray(communications?.connectionCode ?: "")
                                    )
                                )
                            }

                            // A first byte of 11 with second byte 0 needs no further action here;
                            // any other second byte, including a missing one, ends pairing.
                            dataBytes[0] == 11.toByte() -> {
                                // If it is not ok, abort
                                if (dataBytes.getOrNull(1) != 0.toByte()) {
                                    disconnect()
                                    callback.onPairingFailed()
                                }
                            }

                            else -> if (readRetryCounter++ <= 5) {
                                // readRetryCounter++ <= 5 compares the old value, so the values 0
                                // to 5 pass: six retries re-send the pair write, and the seventh
                                // unexpected reply fails pairing.
                                Timber.tag("MBBT_BCM").e("Reading Retry: ${readRetryCounter - 1} of 5")
                                sendWritePairCharacteristics(
                                    gatt,
                                    communications?.macAddress ?: "",
                                    communications?.pairingCode ?: ""
                                )

                                callback.onRetry()
                            } else {
                                Timber.tag("MBBT_BCM").e("Reading Retry: No retries left")
                                disconnect()
                                close()
                                callback.onPairingFailed()
                            }
                        }
                    } else {
                        // Bad data counts against the retry budget. The pair write is sent
                        // again while retries remain.
                        if (readRetryCounter++ <= 5) {
                            // Shares readRetryCounter with the branch above, so empty replies and
                            // unexpected first bytes together get six retries per connect() call;
                            // no onRetry is reported for this case.
                            Timber.tag("MBBT_BCM").e("Bad Data Retry: $readRetryCounter of 5")
                            sendWritePairCharacteristics(
                                gatt,
                                communications?.macAddress ?: "",
                                communications?.pairingCode ?: ""
                            )
                        } else {
                            Timber.tag("MBBT_BCM").e("Bad Data Retry: No retires left")
                            disconnect()
                            close()
                            callback.onPairingFailed()
                        }
                    }
                } else if (currentOperation is GattConnectCharacteristicReadOperation) {
                    Timber.tag("MBBT_BCM").d("Message for CONNECT READ")

                    Timber.tag("MBBT_BCM").d("CONNECT: Gatt Callback: Connection ***")

                    // Connect complete, clear timeout
                    clearConnectTimeout(gatt)

                    // Replies shorter than two bytes are ignored.
                    val bytes = messageBundle.characteristic?.value?.takeIf { it.size >= 2 }

                    if (bytes != null) {
                        // The accepted replies are the byte pairs (10, 8) and (11, 0); the status
                        // stays CONNECTING until device information is read.
                        if (bytes[0] == 10.toByte() && bytes[1] == 8.toByte() || bytes[0] == 11.toByte() && bytes[1] == 0.toByte()) {
                            connectionStatus = ConnectionStatus.CONNECTING

                            connectRetryCounter = 0
                            callback.onPairingCompleted(connectedDevice)

                            // Communications with the smoker are all set up. Now we read MCU version
                            sendReadFirmwareCharacteristics(gatt)
                        } else if (connectRetryCounter++ <= 3) {
                            // connectRetryCounter++ <= 3 lets four rejected replies through here,
                            // and each one only closes the link, which reports onDisconnected. The
                            // fifth rejection resets the counter and reports onPairingFailed.
                            close()
                        } else {
                            // HACK: This hack prevents an infinite loop on this possibility
                            connectRetryCounter = 0
                            disconnect()
                            close()

                            callback.onPairingFailed()
                        }
                    }
                } else if (currentOperation is GattFirmwareCharacteristicReadOperation) {
                    Timber.tag("MBBT_BCM").d("Message for FIRMWARE READ")
                    val dataBytes = messageBundle.characteristic?.value
                    val decodedStr = dataBytes?.toString(Charsets.UTF_8) ?: ""
                    // Only the first two characters of the UTF-8 reply choose the MCU version: for
                    // example, "15..." promotes to MCU_2, while "16", any other prefix or an empty
                    // reply gives MCU_3.
                    val manufacturerYear = decodedStr.take(2)
                    Timber.tag("MBBT_BCM").d("FIRMWARE: Gatt Callback: Reading characteristic")
                    Timber.tag("MBBT_BCM").d("FIRMWARE: Decoded String: $decodedStr")
                    Timber.tag("MBBT_BCM").d("FIRMWARE: Manufacturer Year: $manufacturerYear")
                    when (manufacturerYear) {
                        "14" -> connectedDevice?.promote(DeviceMCU.MCU_1)
                        "15" -> connectedDevice?.promote(DeviceMCU.MCU_2)
                        "16" -> connectedDevice?.promote(DeviceMCU.MCU_3)
                        else -> connectedDevice?.promote(DeviceMCU.MCU_3)
                    }
                    // This can still be true here only on the pairing path, because the
                    // stored-code path sets it to false during service discovery.
                    if (communications?.firstConnection == true) {
                        // If this is the first connection, there was a pair. Disconnect and reconnect
                        // using new connection code.
                        Timber.tag("MBBT_BCM").d("Drop paired connection and reconnect")
                        // Here the manager neither closes nor reconnects on its own; the callback
                        // receiver gets the device with its updated connection code.
                        callback.onDropPairedConnectionAndReconnect(connectedDevice)
                    } else {
                        // MCU 3 devices also report their model
                        if (connectedDevice?.mcuVersion == DeviceMCU.MCU_3) {
                            sendReadModelCharacteristics(gatt)
                        } else {
                            Timber.tag("MBBT_BCM").d("Connection completed")
                            // For MCU_1 and MCU_2 the connection completes here; MCU_3 completes
                            // later, when a 0xB2 or 0xB4 notification arrives.
                            connectionStatus = ConnectionStatus.CONNECTED
                            callback.onDeviceInformationCompleted(connectedDevice)
                            callback.onConnectionCompleted(connectedDevice)

                            // Now to read the rest of the data we need to enable NOTIFICATIONS
                            sendEnableNotificationReadCharacterisitcs()
                            if (connectedDevice?.mcuVersion?.let { it >= DeviceMCU.MCU_3 } == true) {
                                sendEnableBufferNotificationReadCharacterisitcs()
                            }
                        }
                    }
                } else if (currentOperation is GattModelCharacteristicReadOperation) {
                    Timber.tag("MBBT_BCM").d("Message for MODEL READ")

                    val dataBytes = messageBundle.characteristic?.value
                    val decodedStr = dataBytes?.toString(Charsets.UTF_8) ?: ""
                    Timber.tag("MBBT_BCM").d("MODEL: Gatt Callback: Reading characteristic")
                    Timber.tag("MBBT_BCM").d("MODEL: dataBytes: ${BluetoothDataUtils.byteArrayToHexString(dataBytes)}")
                    Timber.tag("MBBT_BCM").d("MODEL: Decoded String: $decodedStr")
                    // enumOf maps the decoded text to a DeviceModel; this read is only queued for
                    // MCU_3 devices.
                    val deviceModel = DeviceModel.enumOf(decodedStr)
                    connectedDevice?.updateModel(deviceModel)

                    // Now to read the rest of the data we need to enable NOTIFICATIONS
                    sendEnableNotificationReadCharacterisitcs()
                    // Buffer notifications and the software version read follow only for MCU_3 or
                    // later; the read is queued after SOFTWARE_VERSION_DELAY, behind the two
                    // descriptor writes.
                    connectedDevice?.let {
                        it.mcuVersion.takeIf { i -> i >= DeviceMCU.MCU_3 }?.let {
                            sendEnableBufferNotificationReadCharacterisitcs()
                            gattSoftwareVersionDelayHandler.postDelayed({
                                Timber.tag("MBBT_BCM").d("request software version")
                                sendReadSoftwareVersionCharacteristics(gatt)
                            }, SOFTWARE_VERSION_DELAY)
                        }
                    }
                } else if (currentOperation is GattSoftwareVersionReadOperation) {
                    Timber.tag("MBBT_BCM").d("Message for Software version read")

                    val dataBytes = messageBundle.characteristic?.value
                    val decodedStr = dataBytes?.toString(Charsets.UTF_8) ?: ""
                    Timber.tag("MBBT_BCM").d("Software version: Gatt Callback: Reading characteristic")
                    Timber.tag("MBBT_BCM").d("Software version: dataBytes: ${BluetoothDataUtils.byteArrayToHexString(dataBytes)}")
                    Timber.tag("MBBT_BCM").d("Software version: Decoded String: $decodedStr")
                    // The reply's UTF-8 text is stored as the firmware version.
                    connectedDevice?.updateFirmwareVersion(decodedStr)

                    var mtu: Int
                    // An MTU of 23 leaves 20 bytes of payload per write after the 3-byte ATT
                    // header, which matches the chunked mode; otherwise 185 is requested.
                    if (communications?.useChunksOfData == true) {
                        Timber.tag("MBBT_BCM").d("Software version: split up data in 20 bytes")
                        mtu = 23
                    } else {
                        mtu = 185
                    }
                    // requestedMtu is recorded before the request so that onMtuChanged can retry
                    // it once on failure; the MTU request goes straight to BluetoothGatt rather
                    // than through the queue.
                    gattMTURequestDelayHandler.postDelayed({
                        Timber.tag("MBBT_BCM").d("request mtu $mtu")
                        requestedMtu = mtu
                        gattConnection?.requestMtu(mtu);
                    }, MTU_DELAY)


                    // We're all set up
                    Timber.tag("MBBT_BCM").d("Connection completed")
                }

                return true
            }

            MESSAGE_WHAT_WRITE_CHARACTERISTIC -> {
                val messageBundle = message.obj as MessageBundle
                val gatt = messageBundle.gatt
                val communications =
                    connectedDevice?.capabilities?.filterIsInstance<BluetoothCommunicationCapability>()
                        ?.firstOrNull()
                // Only the pair and connect writes advance the handshake; other characteristic
                // writes need no follow-up here.
                if (currentOperation is GattPairCharacteristicWriteOperation) {
                    Timber.tag("MBBT_BCM").d("Message for PAIR WRITE")
                    Timber.tag("MBBT_BCM").d("PAIR: Gatt Callback: No Connection Code")

                    // After writing the pair characteristic successfully, we need to read it
                    // in order to get the connection code we need
                    sendReadPairCharacteristics(gatt)
                } else if (currentOperation is GattConnectCharacteristicWriteOperation) {
                    Timber.tag("MBBT_BCM").d("Message for CONNECT WRITE")

                    Timber.tag("MBBT_BCM").d("CONNECT: Gatt Callback: Connection ***")

                    // After writing the connect characteristic successfully, we need to read it
                    // in order to confirm that we can communicate with the smoker without error
                    sendReadConnectCharacteristics(gatt)
                }

                return true
            }

            // Notifications are dispatched on their first byte; empty or missing values are
            // dropped.
            MESSAGE_WHAT_CHARACTERISTIC_CHANGED -> {
                val messageBundle = message.obj as MessageBundle

                val characteristic = messageBundle.characteristic
                val dataBytes = characteristic?.value?.takeIf { it.isNotEmpty() }
                if (dataBytes != null) {
                    when {
                        dataBytes[0] == 0xB3.toByte() -> {
                            Timber.tag("MBBT_BCM").d("Ignore meat probe data")
                        }
                        // 0xB2 completes the connection the first time it arrives after setup;
                        // later ones change nothing.
                        dataBytes[0] == 0xB2.toByte() -> {
                            if (connectionStatus != ConnectionStatus.CONNECTED) {
                                connectionStatus = ConnectionStatus.CONNECTED
                                callback.onDeviceInformationCompleted(connectedDevice)
                                callback.onConnectionCompleted(connectedDevice)
                            }
                        }
                        // 0xB4 does the same but first sets CONFIG_5 on the device.
                        dataBytes[0] == 0xB4.toByte() -> {
                            if (connectionStatus != ConnectionStatus.CONNECTED) {
                                connectedDevice?.updateConfiguration(
                                    DeviceConfiguration.CONFIG_5
                                )
                                connectionStatus = ConnectionStatus.CONNECTED
                                callback.onDeviceInformationCompleted(connectedDevice)
                                callback.onConnectionCompleted(connectedDevice)
                            }
                        }
                        // The copy keeps the UUID and gets its own copy of the value array, so
                        // parsing works on that array rather than on the characteristic's.
                        dataBytes[0] == 0xB5.toByte() -> {
                            val characteristicCopy = BluetoothGattCharacteristic(
                                characteristic?.uuid, 0, BluetoothGattCharacteristic.PERMISSION_READ
                            ).apply {
                                value = characteristic?.value?.copyOf()
                            }
                            Timber.tag("MBBT_BCM").d("B5 data: ${BluetoothDataUtils.byteArrayToHexString(characteristicCopy.value)}")
                            // The parsed state replaces the device's CloudCommunicationCapability
                            // before onCommunicationStateChanged is called.
                            connectedDevice?.let {
                                val data = WifiCloudStatusParsingStrategy.getWifiCloudConnectionState(
                                    characteristicCopy
                                )
                                it.updateCommunicationCapability(
                                    CloudCommunicationCapability(
                                        data
                                    )
                                )
                                callback.onCommunicationStateChanged(it)
                            }
                        }
                        else -> if (characteristic != null) {
                            // Any other first byte is treated as buffer data and passed on
                            // unchanged through onRawDataWritten.
                            Timber.tag("MBBT_BCM").d("Buffer data: ${BluetoothDataUtils.byteArrayToHexString(characteristic.value)}")
                            if(characteristic.value.isNotEmpty()){
                                callback.onRawDataWritten(characteristic.value)
                            }
                        }
                    }
                }

                return true
            }

        }
        return false
    }

    /**
     * Callback triggered as a result of a remote characteristic notification.
     */
    override fun onCharacteristicChanged(
        gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?
    ) {
        super.onCharacteristicChanged(gatt, characteristic)
        Timber.tag("MBBT_BCM").d("Characteristic Raw data: ${characteristic?.value?.asList()}")
        val communications =
            connectedDevice?.capabilities?.filterIsInstance<BluetoothCommunicationCapability>()
                ?.firstOrNull()
        // Events from any device other than the one in connectedDevice's capability are dropped;
        // this address comparison is the only filter.
        if (communications?.address != gatt?.device?.address) return

        Timber.tag("MBBT_BCM").d("NOTIFICATION: ${BluetoothDataUtils.byteArrayToHexString(characteristic?.value)}")
        communicationHandler.obtainMessage(
            MESSAGE_WHAT_CHARACTERISTIC_CHANGED, MessageBundle(gatt, characteristic)
        ).sendToTarget()
    }

    /**
     * Callback reporting the result of a characteristic read operation.
     */
    override fun onCharacteristicRead(
        gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?, status: Int
    ) {
        super.onCharacteristicRead(gatt, characteristic, status)
        val communications =
            connectedDevice?.capabilities?.filterIsInstance<BluetoothCommunicationCapability>()
                ?.firstOrNull()
        if (communications?.address != gatt?.device?.address) {
            Timber.tag("MBBT_BCM").d("Wrong Device")
            return
        }

        Timber.tag("MBBT_BCM").d("READ: Gatt Callback: Characteristic: ${gatt?.device?.address} status: $status, characteristic: ${characteristic?.uuid}")
        Timber.tag("MBBT_BCM").d("++++: Gatt Callback: Characteristic: Raw: ${characteristic?.value}")
        Timber.tag("MBBT_BCM").d("++++: Gatt Callback: Characteristic: Bytes: ${BluetoothDataUtils.byteArrayToHexString(characteristic?.value)}")
        Timber.tag("MBBT_BCM").d("----------------")

        // Kill the connection if there was some error
        if (status == BluetoothGatt.GATT_SUCCESS) {
            // A successful read goes to the worker; any failed read tears the session down through
            // MESSAGE_WHAT_DISCONNECTED.
            communicationHandler.obtainMessage(
                MESSAGE_WHAT_READ_CHARACTERISTIC, MessageBundle(gatt, characteristic)
            ).sendToTarget()
        } else {
            communicationHandler.obtainMessage(MESSAGE_WHAT_DISCONNECTED, gatt)
                .sendToTarget()
        }
    }

    /**
     * Callback indicating the result of a characteristic write operation.
     */
    override fun onCharacteristicWrite(
        gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?, status: Int
    ) {
        super.onCharacteristicWrite(gatt, characteristic, status)
        val communications =
            connectedDevice?.capabilities?.filterIsInstance<BluetoothCommunicationCapability>()
                ?.firstOrNull()
        if (communications?.address != gatt?.device?.address) {
            Timber.tag("MBBT_BCM").d("Wrong Device")
            return
        }

        val data = characteristic?.value
        Timber.tag("MBBT_BCM").d("WRITE: Gatt Callback: Characteristic: ${gatt?.device?.address} status: $status, characteristic: ${characteristic?.uuid}")
        Timber.tag("MBBT_BCM").d("+++++: Gatt Callback: Characteristic: Raw: $data")
        Timber.tag("MBBT_BCM").d("+++++: Gatt Callback: Characteristic: Bytes: ${BluetoothDataUtils.byteArrayToHexString(data)}")
        Timber.tag("MBBT_BCM").d("----------------")
        // Status 0 is the value of BluetoothGatt.GATT_SUCCESS.
        when (status) {
            0 -> {
                // The hex form of the written value marks the disconnect command; its success
                // closes the session instead of being treated as a handshake write.
                if ("0F0000" == BluetoothDataUtils.byteArrayToHexString(data)) {
                    communicationHandler.obtainMessage(MESSAGE_WHAT_DISCONNECTED, gatt)
                        .sendToTarget()
                } else {
                    communicationHandler.obtainMessage(
                        MESSAGE_WHAT_WRITE_CHARACTERISTIC, MessageBundle(gatt, characteristic)
                    ).sendToTarget()
                }
            }
            // A write with status 133 sends no message, so the handshake step waiting on it does
            // not advance.
            133 -> {
            }
            else -> {
                // Every other failure status tears the session down.
                communicationHandler.obtainMessage(MESSAGE_WHAT_DISCONNECTED, gatt)
                    .sendToTarget()
            }
        }
    }

    /**
     * Callback indicating when GATT client has connected/disconnected to/from a remote GATT server.
     */
    override fun onConnectionStateChange(gatt: BluetoothGatt?, status: Int, newState: Int) {
        super.onConnectionStateChange(gatt, status, newState)
        when (newState) {
            BluetoothProfile.STATE_CONNECTED -> {
                Timber.tag("MBBT_BCM").d("Gatt Callback: Connected to: ${gatt?.device?.address} with new state: $newState with status: $status")

                // The 10 s GATT timeout is cancelled once the link is up; the connect and pair
                // timeouts guard the later steps.
                clearGattConnectTimeout()
                communicationHandler.obtainMessage(MESSAGE_WHAT_DISCOVER_SERVICES, gatt)
                    .sendToTarget()
            }

            BluetoothProfile.STATE_DISCONNECTED -> {
                Timber.tag("MBBT_BCM").d("Gatt Callback: Not Connected to: ${gatt?.device?.address} with new state: $newState with status: $status")

                // All timers are cleared first so that none fires after the link is already down.
                connectionStatus = ConnectionStatus.DISCONNECTED

                clearGattConnectTimeout()
                clearConnectTimeout(gatt)
                clearPairTimeout(gatt)

                when (status) {
                    // Status 8 closes the session and reports only onDisconnected.
                    8 -> {
                        close()
                    }

                    // close() is not called for these statuses, so gattConnection and any queued
                    // work stay in place and the receiver decides what happens after onGattFailed.
                    133, 128, 129 -> {
                        // GATT ERROR
                        callback.onGattFailed(connectedDevice)
                    }

                    else -> {
                        // Any other disconnect status closes the session and reports both
                        // onDisconnected and onConnectionFailed.
                        close()
                        callback.onConnectionFailed()
                    }
                }
            }

            else -> {
                // STATE_CONNECTING and STATE_DISCONNECTING end up here, so those transitions are
                // reported as failures without closing.
                connectionStatus = ConnectionStatus.DISCONNECTED
                // Any other state is reported as a failed connection
                callback.onConnectionFailed()
            }
        }
    }

    /**
     * Callback reporting the result of a descriptor write operation.
     */
    override fun onDescriptorWrite(
        gatt: BluetoothGatt?, descriptor: BluetoothGattDescriptor?, status: Int
    ) {
        super.onDescriptorWrite(gatt, descriptor, status)
        // Once notifications are enabled, MCU 1 devices are polled for their status periodically.
        if (CommunicationConstants.UUID_NOTIFY_DESCRIPTOR == descriptor?.uuid && status == BluetoothGatt.GATT_SUCCESS) {
            connectedDevice?.let {
                if(it.mcuVersion == DeviceMCU.MCU_1){
                    // Polling starts 200 ms after the descriptor write succeeds and then repeats
                    // every 1500 ms.
                    statusRequestHandler.postDelayed(statusRequestRunnable, 200)
                }
            }
        }
    }

    override fun onMtuChanged(gatt: BluetoothGatt?, mtu: Int, status: Int) {
        super.onMtuChanged(gatt, mtu, status)

        Timber.tag("MBBT_BCM").d("mtu change $mtu")

        // A successful change needs no further step.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            Timber.tag("MBBT_BCM").d("mtu change successful $status, finish process")

        } else {
            Timber.tag("MBBT_BCM").d("call onMtuChanged status : $status, mtu : $mtu")
            // A failed MTU request is retried once with the size that was requested.
            val retryMtu = requestedMtu
            // Clearing the value before the retry limits it to one: for example, a failed 185
            // request is retried with 185, and if that also fails, requestedMtu is already 0.
            requestedMtu = 0
            if (retryMtu != 0) gatt?.requestMtu(retryMtu)
        }
    }

    /**
     * Callback invoked when the remote device advertises defined services.
     */
    override fun onServicesDiscovered(gatt: BluetoothGatt?, status: Int) {
        super.onServicesDiscovered(gatt, status)
        val communications =
            connectedDevice?.capabilities?.filterIsInstance<BluetoothCommunicationCapability>()
                ?.firstOrNull()
        // Uses the same address filter as the other callbacks; discovery results for another
        // device are only logged.
        if (communications?.address == gatt?.device?.address) {
            Timber.tag("MBBT_BCM").d("Gatt Callback: Services Discovered for: ${gatt?.device?.address} status: $status")
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Success moves on to the code handshake; failure tears the session down.
                communicationHandler.obtainMessage(
                    MESSAGE_WHAT_SERVICES_DISCOVERED, gatt
                ).sendToTarget()
            } else {
                communicationHandler.obtainMessage(MESSAGE_WHAT_DISCONNECTED, gatt)
                    .sendToTarget()
            }
        } else {
            Timber.tag("MBBT_BCM").d("Not Connected")
        }
    }

    /**
     * The four notification helpers queue descriptor writes: the form without a UUID uses the
     * default of GattNotificationDescriptorWriteOperation, the other targets UUID_DEVICE_BUFFER.
     * They do nothing when gattConnection is null.
     */
    fun sendDisableBufferNotificationReadCharacterisitcs() {
        gattConnection?.device?.let {
            queue(
                GattNotificationDescriptorWriteOperation(
                    it, enable = false, CommunicationConstants.UUID_DEVICE_BUFFER
                )
            )
            callback.onWriting()
        }
    }

    fun sendDisableNotificationReadCharacterisitcs() {
        gattConnection?.device?.let {
            queue(
                GattNotificationDescriptorWriteOperation(
                    it, enable = false
                )
            )
            callback.onWriting()
        }
    }

    fun sendEnableBufferNotificationReadCharacterisitcs() {
        gattConnection?.device?.let {
            queue(
                GattNotificationDescriptorWriteOperation(
                    it, enable = true, CommunicationConstants.UUID_DEVICE_BUFFER
                )
            )
            callback.onWriting()
        }
    }

    fun sendEnableNotificationReadCharacterisitcs() {
        gattConnection?.device?.let {
            queue(
                GattNotificationDescriptorWriteOperation(
                    it, enable = true
                )
            )
            callback.onWriting()
        }
    }

    @SuppressLint("MissingPermission")
    fun writeSmokerService(
        value: ByteArray,
        uuid: UUID = CommunicationConstants.UUID_SMOKER_SETTINGS
    ) {
        // Requires connectedBluetoothDevice; before connect() has looked the device up, the value
        // is dropped without a callback.
        connectedBluetoothDevice?.let { bluetoothDevice ->
            val needRespond = uuid != CommunicationConstants.UUID_DEVICE_BUFFER
            // Writes to UUID_DEVICE_BUFFER are queued without a response requirement; every other
            // characteristic under UUID_SMOKER_SERVICE requires one.
            Timber.tag("MBBT_BCM").d("writeSmokerService ${BluetoothDataUtils.byteArrayToHexString(value)} " + "to: uuid: $uuid, response required: $needRespond")
            queue(
                object : GattCharacteristicWriteOperation(
                    CommunicationConstants.UUID_SMOKER_SERVICE,
                    uuid,
                    value,
                    bluetoothDevice,
                    needRespond
                ) {
                    // Only logs; no state in this class changes when onWrite is called.
                    override fun onWrite(bluetoothGattCharacteristic: BluetoothGattCharacteristic) {
                        Timber.tag("MBBT_BCM").e("onWriteonWriteonWrite")
                    }
                }
            )
        }
    }
}
