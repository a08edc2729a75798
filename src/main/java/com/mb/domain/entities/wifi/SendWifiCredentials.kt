/*
 * Runs a WiFi provisioning handshake with a device as a suspending use case and returns true only
 * when the device reports it is fully connected. A call registers a connection-state observer,
 * stores the credentials, lets the subclass prepare, sends the start signal, arms a timeout and
 * then starts observing. Each state-change event carrying cloud flags goes first to
 * setWifiConnectionState and then to moveToNextWifiConnectionState, both implemented by a subclass
 * that drives the protected helpers. The two state fields and three Handlers are shared by base
 * and subclass, and resetWifiConnection clears them all.
 */
package com.mb.domain.entities.wifi

import android.os.Handler

import com.mb.domain.architecture.BaseUseCase
import com.mb.domain.architecture.ObserverRegistration
import com.mb.domain.entities.device.Device
import com.mb.domain.entities.device.DeviceActions
import com.mb.domain.entities.device.control.connection.BLEDeviceConnectionUseCase
import com.mb.domain.entities.device.control.state.DeviceConnectionState.CONNECTION_STATE_CHANGED
import com.mb.domain.entities.device.control.state.DeviceConnectionStateEntity
import com.mb.domain.entities.device.control.state.DeviceWifiAndCloudConnectionState
import com.mb.domain.entities.device.internalElements.capabilities.CloudCommunicationCapability
import com.mb.domain.entities.device.internalElements.commands.buffer.BufferCommands
import com.mb.domain.entities.device.internalElements.commands.wifi.WifiCommands
import com.mb.domain.entities.wifi.SendWifiCredentials.WifiConnectionState.APP_DONE_WRITING
import com.mb.domain.entities.wifi.SendWifiCredentials.WifiConnectionState.APP_SENDING_CREDENTIALS
import com.mb.domain.entities.wifi.SendWifiCredentials.WifiConnectionState.DEVICE_BUSY_CONNECTING_OR_UPDATING
import com.mb.domain.entities.wifi.SendWifiCredentials.WifiConnectionState.UNKNOWN
import com.mb.domain.errors.DeviceControlErrorKind
import com.mb.domain.errors.LocalizedDomainError

import java.io.ByteArrayOutputStream
import java.util.Formatter

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

import timber.log.Timber

/**
 * Sends the selected WiFi credentials to the device and waits until it reports
 * the result of its WiFi and cloud connection.
 */
abstract class SendWifiCredentials(
    private val deviceRepo: DeviceActions
) : BaseUseCase<SendWifiCredentials.Param, Boolean>() {
    /**
     * Assigned in sendWifiCredentials before initData and startConnection run, so subclass code
     * can read them from initData onward.
     */
    protected lateinit var wifiNetwork: WifiNetwork
    protected lateinit var password: String

    /**
     * Replaced on every call; the timeout and both finishing helpers remove it from deviceRepo so
     * no further events reach a continuation that has already resumed.
     */
    private lateinit var deviceStateObserver: ObserverRegistration

    /**
     * The subclass sets wifiConnectionState from device flags, and the base action helpers record
     * their last step in lastConnectionState; resetWifiConnection returns both to UNKNOWN.
     */
    protected var wifiConnectionState = UNKNOWN
    protected var lastConnectionState = UNKNOWN

    /**
     * The no-argument Handler binds to the Looper of the creating thread; resetWifiConnection
     * drops every pending runnable on all three via removeCallbacksAndMessages(null).
     */
    protected var sendCommandWithDelay = Handler()
    protected var enableNotificationsWithDelay = Handler()
    protected var connectionTimeoutHandler = Handler()

    /**
     * Called once per accepted state-change event, right after setWifiConnectionState, with the
     * continuation so the subclass can finish through checkConnectionResults or checkForErrors.
     */
    abstract fun moveToNextWifiConnectionState(
        wifiConnectionState: WifiConnectionState,
        connectionStateFlags: DeviceWifiAndCloudConnectionState,
        continuation: CancellableContinuation<Boolean>
    )

    /**
     * Runs at the end of every resetWifiConnection: at start, on timeout and after each finish.
     */
    abstract fun resetWifiConnectionStrategy()

    abstract fun initData()

    /**
     * The password may be null; sendWifiCredentials turns null or empty into "".
     */
    override suspend fun run(params: Param): Boolean =
        sendWifiCredentials(params.password, params.selectedWifiNetwork)

    /**
     * Suspends until the continuation is resumed by the timeout, checkConnectionResults,
     * checkForErrors or subclass code.
     */
    private suspend fun sendWifiCredentials(
        password: String?,
        selectedWifiNetwork: WifiNetwork
    ): Boolean =
        suspendCancellableCoroutine { cancellableContinuation ->

            deviceStateObserver = ObserverRegistration(
                BLEDeviceConnectionUseCase.TAG,
                observer = { entitySnapshot, error ->
                    val deviceDiscovery = entitySnapshot as? DeviceConnectionStateEntity
                    val deviceState = deviceDiscovery?.deviceState
                    val foundDevice = deviceDiscovery?.device

                    Timber.tag("MBBT_BCM_DATA").d("observed DeviceDiscoveryEntity $deviceState")

                    when (deviceState) {
                        // Only this state is acted on; events without a device, without a
                        // CloudCommunicationCapability, or with null flags are dropped with no
                        // effect.
                        CONNECTION_STATE_CHANGED -> {
                            foundDevice?.let {
                                // Takes the flags of the first CloudCommunicationCapability in the
                                // device's capability list.
                                val connectionStateFlags =
                                    ((foundDevice as Device).capabilities.filterIsInstance<CloudCommunicationCapability>()
                                        .firstOrNull())?.deviceWifiAndCloudState
                                connectionStateFlags?.let { wifiAndCloudState ->
                                    Timber.tag("MBBT_BCM_DATA")
                                        .d("Connection state changed $wifiAndCloudState")

                                    // The subclass must update wifiConnectionState first, because
                                    // the freshly derived value is what gets passed on below.
                                    setWifiConnectionState(wifiAndCloudState)

                                    Timber.tag("MBBT_BCM_DATA")
                                        .d("onCommunicationStateChanged ${wifiConnectionState.name}")

                                    moveToNextWifiConnectionState(
                                        wifiConnectionState,
                                        wifiAndCloudState,
                                        cancellableContinuation
                                    )
                                }
                            }
                        }
                        // The safe cast also yields null here when the snapshot is not a
                        // DeviceConnectionStateEntity.
                        null -> {
                            Timber.tag("MBBT_BCM_DATA").d("Error getting the device state")
                        }
                        else -> {}
                    }
                }
            )

            // Null and empty both become "", so the credentials frame then carries no bytes
            // between the separator and the end byte.
            this.password = if (password.isNullOrEmpty()) "" else password
            this.wifiNetwork = selectedWifiNetwork

            // initData runs before startConnection, whose reset also calls
            // resetWifiConnectionStrategy, so that subclass reset happens after initData.
            initData()
            startConnection(cancellableContinuation)

            // Observation starts only after the signal command is sent and the timeout armed.
            deviceRepo.observeDeviceConnectionState(deviceStateObserver)
        }

    abstract fun setWifiConnectionState(connectionStateFlags: DeviceWifiAndCloudConnectionState)

    private fun startConnection(cancellableContinuation: CancellableContinuation<Boolean>) {
        // Clears states and pending callbacks left by an earlier run before sending the new
        // signal.
        resetWifiConnection()

        val command = WifiCommands.SignalSendWifiCredentialsCommand
        deviceRepo.sendProvisioningCommand(command)

        // After CONNECTION_TIMEOUT (300000 ms) the run fails with awsSetupFailed; every finishing
        // path calls resetWifiConnection, which cancels this callback.
        connectionTimeoutHandler.postDelayed({
            resetWifiConnection()
            deviceRepo.removeDeviceConnectionStateObserver(deviceStateObserver)
            cancellableContinuation.resumeWithException(
                LocalizedDomainError.DeviceControlError(DeviceControlErrorKind.awsSetupFailed)
            )
        }, CONNECTION_TIMEOUT)
    }

    /**
     * Formatter turns each byte into two uppercase hex digits, reading negative bytes as unsigned;
     * for bytes 0x01 and 0xAF the result is "01AF", and for null it is "".
     */
    protected fun byteArrayToHexString(data: ByteArray?): String {
        data ?: return ""
        val sb = StringBuilder(data.size * 2)
        val formatter = Formatter(sb)
        for (b in data) {
            formatter.format("%02X", b)
        }
        return sb.toString()
    }

    /**
     * Method to check if the connection was successful and finish the procedure with
     * a successful or error callback
     */
    protected fun checkConnectionResults(
        connectionStateFlags: DeviceWifiAndCloudConnectionState,
        continuation: CancellableContinuation<Boolean>
    ) {

        // Success needs all four flags true; any single false flag fails the run with
        // awsSetupFailed.
        val connectionOK = connectionStateFlags.isDeviceConnectedToWiFi
                && connectionStateFlags.isDeviceConnectedToTheInternet
                && connectionStateFlags.isDeviceConnectedToIoTCore
                && connectionStateFlags.isDeviceSubscribedToItsShadow

        if (connectionOK) {
            continuation.resume(true)
        } else {
            continuation.resumeWithException(
                LocalizedDomainError.DeviceControlError(DeviceControlErrorKind.awsSetupFailed)
            )
        }

        // The continuation is resumed before cleanup; cleanup cancels the timeout and deregisters
        // the observer.
        resetWifiConnection()
        deviceRepo.removeDeviceConnectionStateObserver(deviceStateObserver)
    }

    /**
     * Method to check if there are any error in the connection process and finish the procedure
     * with an error callback.
     */
    protected fun checkForErrors(
        connectionStateFlags: DeviceWifiAndCloudConnectionState,
        continuation: CancellableContinuation<Boolean>
    ) {
        // Only the first set flag in this order decides the error kind; if none is set nothing is
        // resumed here, but the reset and deregistration below still run.
        if (connectionStateFlags.wrongWiFiPassword) {
            continuation.resumeWithException(
                LocalizedDomainError.DeviceControlError(DeviceControlErrorKind.wrongWifiPassword)
            )
        } else if (connectionStateFlags.ssidNotFound) {
            continuation.resumeWithException(
                LocalizedDomainError.DeviceControlError(DeviceControlErrorKind.noWifiNetworkFound)
            )
        } else if (connectionStateFlags.noWiFiNetworksInRange) {
            continuation.resumeWithException(
                LocalizedDomainError.DeviceControlError(DeviceControlErrorKind.discoveryFailed)
            )
        } else if (connectionStateFlags.networkHasNoInternetAccess) {
            continuation.resumeWithException(
                LocalizedDomainError.DeviceControlError(DeviceControlErrorKind.noInternetAccess)
            )
        } else if (connectionStateFlags.unableToConnectToAWS || connectionStateFlags.unableToSubscribeToShadow) {
            continuation.resumeWithException(
                LocalizedDomainError.DeviceControlError(DeviceControlErrorKind.awsSetupFailed)
            )
        } else if (connectionStateFlags.errorUpdatingDevice) {
            continuation.resumeWithException(
                LocalizedDomainError.DeviceControlError(DeviceControlErrorKind.errorUpdatingDevice)
            )
        }

        resetWifiConnection()
        deviceRepo.removeDeviceConnectionStateObserver(deviceStateObserver)
    }

    /**
     * Cancels delayed sends and notification work queued on these two Handlers before recording
     * the step.
     */
    protected fun doAppSendingCredentialsAction() {
        sendCommandWithDelay.removeCallbacksAndMessages(null)
        enableNotificationsWithDelay.removeCallbacksAndMessages(null)

        lastConnectionState = APP_SENDING_CREDENTIALS
    }

    protected fun doDeviceBusyConnectingOrUpdatingAction() {
        lastConnectionState = DEVICE_BUSY_CONNECTING_OR_UPDATING
    }

    /**
     * Tells the device writing is finished by wrapping the same signal command in
     * DoneWritingCommand.
     */
    protected fun doDeviceReadCredentialsAction() {
        val command = BufferCommands.DoneWritingCommand(WifiCommands.SignalSendWifiCredentialsCommand)
        deviceRepo.sendProvisioningCommand(command)
        lastConnectionState = APP_DONE_WRITING
    }

    /**
     * Checks the same seven flags that checkForErrors maps to errors, so true means checkForErrors
     * would resume with an exception.
     */
    protected fun hasErrorAfterWifiSetup(
        connectionStateFlags: DeviceWifiAndCloudConnectionState
    ): Boolean =
        connectionStateFlags.ssidNotFound ||
                connectionStateFlags.wrongWiFiPassword ||
                connectionStateFlags.noWiFiNetworksInRange ||
                connectionStateFlags.networkHasNoInternetAccess ||
                connectionStateFlags.unableToConnectToAWS ||
                connectionStateFlags.unableToSubscribeToShadow ||
                connectionStateFlags.errorUpdatingDevice

    /**
     * Builds the credentials frame: START_CHAR, ssid, RECORD_SEPARATOR, password, END_CHAR.
     * Returns an empty array when the ssid is empty.
     */
    protected fun parseWifiCredentials(password: String, selectedWifiNetwork: WifiNetwork): ByteArray {
        // write(Int) stores the low byte and toByteArray() encodes UTF-8; for ssid "AB" and
        // password "x" the frame is 1, 'A', 'B', 30, 'x', 23, six bytes in all.
        val out = ByteArrayOutputStream()

        if (!selectedWifiNetwork.ssid.isNullOrEmpty()) {
            val ssid = selectedWifiNetwork.ssid

            out.write(START_CHAR)
            out.write(ssid.toByteArray())

            out.write(RECORD_SEPARATOR)

            out.write(password.toByteArray())
            out.write(END_CHAR)
        }

        val byteArray = out.toByteArray()

        // Only the length is logged, never the credential bytes.
        Timber.tag("MBBT_BCM_DATA").d("write wifi credentials (${byteArray.size} bytes)")

        return byteArray
    }

    /**
     * The timeout is cancelled here as well, so any path that calls this stops the pending
     * failure.
     */
    protected fun resetWifiConnection() {
        wifiConnectionState = UNKNOWN
        lastConnectionState = UNKNOWN
        connectionTimeoutHandler.removeCallbacksAndMessages(null)
        sendCommandWithDelay.removeCallbacksAndMessages(null)
        enableNotificationsWithDelay.removeCallbacksAndMessages(null)
        resetWifiConnectionStrategy()
    }

    /**
     * Input for run; password is nullable and normalized in sendWifiCredentials.
     */
    data class Param(
        val password: String?,
        val selectedWifiNetwork: WifiNetwork
    )

    /**
     * The base class itself assigns only UNKNOWN, APP_SENDING_CREDENTIALS, APP_DONE_WRITING and
     * DEVICE_BUSY_CONNECTING_OR_UPDATING; any other value comes from subclass code.
     */
    enum class WifiConnectionState {
        UNKNOWN,
        DEVICE_READY_TO_RECEIVE_CREDENTIALS,
        APP_SENDING_CREDENTIALS,
        DEVICE_READ_CREDENTIALS,
        APP_DONE_WRITING,
        DEVICE_BUSY_CONNECTING_OR_UPDATING,
        APP_CHECK_FOR_ERRORS,
        CONNECTION_RESULTS_CHECK,
        FINISHED
    }

    /**
     * START_CHAR, RECORD_SEPARATOR and END_CHAR are single framing bytes written by
     * parseWifiCredentials; CONNECTION_TIMEOUT is 5 × 60 × 1000 = 300000 ms.
     */
    protected companion object {
        const val COMMAND_DELAY = 500L
        const val START_CHAR = 1
        const val RECORD_SEPARATOR = 30
        const val END_CHAR = 23
        const val CONNECTION_TIMEOUT = 5 * 60 * 1000L
    }
}
