/*
 * Suspending use case that hands Wi-Fi credentials to a device and waits for a final Wi-Fi and
 * cloud state. run stores the password and network, lets a subclass start its connection, clears
 * prior state, sends the send-credentials signal, arms a five-minute timeout task and subscribes
 * an observer to device connection state. The observer and the timeout task both receive the
 * continuation. completeSetup and handleConnectionError resume it, then reset state and remove the
 * observer. The companion holds stateless helpers for hex text, error-flag checks and credential
 * framing.
 */
package com.mb.domain.entities.wifi

import android.os.Handler
import com.mb.data.datasources.ble.connection.ConnectionTask
import com.mb.data.repositories.DeviceRepo
import com.mb.domain.architecture.BaseUseCase
import com.mb.domain.architecture.ObserverRegistration
import com.mb.domain.entities.device.control.connection.BLEDeviceConnectionUseCase
import com.mb.domain.entities.wifi.SendWifiCredentials.WifiConnectionState
import com.mb.domain.entities.device.control.state.DeviceConnectionStateEntity
import com.mb.domain.errors.DeviceControlErrorKind
import com.mb.domain.errors.LocalizedDomainError
import com.mb.domain.entities.device.control.state.DeviceWifiAndCloudConnectionState
import com.mb.domain.entities.device.internalElements.commands.wifi.WifiCommands
import app.log.LogRouter
import java.io.ByteArrayOutputStream
import java.util.Formatter
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

abstract class SendWifiCredentialsUseCase(val repository: DeviceRepo) :
    BaseUseCase<WifiConnectParams, Boolean?>() {
    /**
     * Created at the start of run. completeSetup and handleConnectionError remove it, so they need
     * run to have been called first.
     */
    lateinit var deviceStateObserver: ObserverRegistration
    /**
     * run stores an empty string here when the password parameter is null or empty.
     */
    var password = ""
    /**
     * Set by run from the params before startConnection is called.
     */
    lateinit var selectedWifiNetwork: WifiNetwork
    /**
     * resetState sets this field and reportedConnectionState back to UNKNOWN, including the reset
     * that run performs.
     */
    var connectionState: WifiConnectionState = WifiConnectionState.UNKNOWN
    var reportedConnectionState: WifiConnectionState = WifiConnectionState.UNKNOWN

    /**
     * The no-argument Handler constructor binds each handler to the creating thread's Looper.
     * resetState drops every pending task on all three handlers.
     */
    val stepHandler = Handler()
    val delayHandler = Handler()
    val timeoutHandler = Handler()

    /**
     * The coroutine stays suspended after this block returns. Here the continuation is handed only
     * to the observer and the timeout task, which are the paths that can resume it.
     */
    final override suspend fun run(params: WifiConnectParams): Boolean? = suspendCancellableCoroutine { continuation ->
        var password: String? = params.password
        deviceStateObserver = ObserverRegistration(
            BLEDeviceConnectionUseCase.TAG,
            SendWifiCredentialsObserver(this, continuation)
        )
        // Null and empty both end as an empty string, so the password field is never null.
        if (password == null || password.length == 0) {
            password = ""
        }

        this.password = password
        this.selectedWifiNetwork = params.selectedWifiNetwork
        // startConnection runs before resetState. Any task it posts on the three handlers is
        // therefore removed, and onReset runs after it.
        this.startConnection()
        this.resetState()
        // The signal goes out only after the state fields are back at UNKNOWN and the old handler
        // tasks are cleared.
        repository.sendSmokerCommand(WifiCommands.SignalSendWifiCredentialsCommand)
        // Give up after five minutes without a final state
        this.timeoutHandler.postDelayed(
            ConnectionTask(5, this, continuation),
            (300 * 1000).toLong()
        )
        // Subscribing is the last step of run and uses the registration created at its start.
        val observedConnectionState = DeviceConnectionStateEntity(this.repository)
        observedConnectionState.observe(this.deviceStateObserver, false)
    }


    /**
     * Subclass hook that receives a new WifiConnectionState together with the raw flags and the
     * continuation to complete.
     */
    abstract fun onConnectionStateChanged(
        newState: WifiConnectionState,
        state: DeviceWifiAndCloudConnectionState,
        completion: CancellableContinuation<Boolean?>
    )

    abstract fun startConnection()
    abstract fun onConnectionFlags(state: DeviceWifiAndCloudConnectionState)

    abstract fun onReset()
    /**
     * Clears both state fields and every pending callback and message on the three handlers, since
     * removeCallbacksAndMessages(null) matches all of them. It then lets the subclass reset
     * through onReset.
     */
    fun resetState() {
        this.reportedConnectionState = WifiConnectionState.UNKNOWN
        this.connectionState = WifiConnectionState.UNKNOWN
        this.timeoutHandler.removeCallbacksAndMessages(null)
        this.stepHandler.removeCallbacksAndMessages(null)
        this.delayHandler.removeCallbacksAndMessages(null)
        this.onReset()
    }

    /**
     * Succeeds only when all four flags are true. For example, a device on Wi-Fi and the internet
     * but not subscribed to its shadow resumes with awsSetupFailed. A continuation can be resumed
     * only once, and after resuming, state is reset and the observer removed.
     */
    fun completeSetup(state: DeviceWifiAndCloudConnectionState, completion: CancellableContinuation<Boolean?>) {
        if (state.isDeviceConnectedToWiFi && state.isDeviceConnectedToTheInternet && state.isDeviceConnectedToIoTCore && state.isDeviceSubscribedToItsShadow) {
            completion.resume(true)
        } else {
            completion.resumeWithException(
                LocalizedDomainError.DeviceControlError(DeviceControlErrorKind.awsSetupFailed)
            )
        }
        this.resetState()
        this.repository.removeObserver(this.deviceStateObserver)
    }

    /**
     * Flags are checked in a fixed priority: wrong password, SSID not found, no networks in range,
     * no internet, AWS or shadow failure, then update error. The first true flag picks the error,
     * so ssidNotFound plus networkHasNoInternetAccess gives noWifiNetworkFound. When no flag is
     * set, the continuation is not resumed, but state is still reset and the observer removed.
     */
    fun handleConnectionError(
        state: DeviceWifiAndCloudConnectionState,
        completion: CancellableContinuation<Boolean?>
    ) {
        if (state.wrongWiFiPassword) {
            completion.resumeWithException(
                LocalizedDomainError.DeviceControlError(DeviceControlErrorKind.wrongWifiPassword)
            )
        } else if (state.ssidNotFound) {
            completion.resumeWithException(
                LocalizedDomainError.DeviceControlError(DeviceControlErrorKind.noWifiNetworkFound)
            )
        } else if (state.noWiFiNetworksInRange) {
            completion.resumeWithException(
                LocalizedDomainError.DeviceControlError(DeviceControlErrorKind.discoveryFailed)
            )
        } else if (state.networkHasNoInternetAccess) {
            completion.resumeWithException(
                LocalizedDomainError.DeviceControlError(DeviceControlErrorKind.noInternetAccess)
            )
        } else if (state.unableToConnectToAWS || state.unableToSubscribeToShadow) {
            completion.resumeWithException(
                LocalizedDomainError.DeviceControlError(DeviceControlErrorKind.awsSetupFailed)
            )
        } else if (state.errorUpdatingDevice) {
            completion.resumeWithException(
                LocalizedDomainError.DeviceControlError(DeviceControlErrorKind.errorUpdatingDevice)
            )
        }
        this.resetState()
        this.repository.removeObserver(this.deviceStateObserver)
    }


    companion object {
        /**
         * Formatter writes two uppercase hex digits per byte and treats negative bytes as
         * unsigned. For example, bytes 0x0A and 0xFF give "0AFF". Null gives an empty string.
         */
        @JvmStatic
        fun toHexString(bytes: ByteArray?): String {
            if (bytes == null) {
                return ""
            } else {
                val sb = StringBuilder(bytes.size * 2)
                val formatter = Formatter(sb)
                for (b in bytes) {
                    formatter.format("%02X", b)
                }
                return sb.toString()
            }
        }

        /**
         * Returns true when at least one of the seven error flags is set. These are the same flags
         * that handleConnectionError checks.
         */
        @JvmStatic
        fun hasAnyConnectionError(flags: DeviceWifiAndCloudConnectionState): Boolean {
            if (!flags.ssidNotFound && !flags.wrongWiFiPassword && !flags.noWiFiNetworksInRange && !flags.networkHasNoInternetAccess && !flags.unableToConnectToAWS && !flags.unableToSubscribeToShadow && !flags.errorUpdatingDevice) {
                return false
            }
            return true
        }

        /**
         * With a null or empty SSID nothing is written and an empty array is returned, even when
         * there is a password. For example, SSID "ab" and password "c" give the six bytes 1, 'a',
         * 'b', 30, 'c', 23. Only the size is logged.
         */
        @JvmStatic
        fun encodeWifiCredentials(network: WifiNetwork, password: String): ByteArray {
            val baos = ByteArrayOutputStream()
            // Frame: 0x01, SSID, 0x1E separator, password, 0x17 terminator
            if (!network.ssid.isNullOrEmpty()) {
                baos.write(1)
                baos.write(network.ssid.toByteArray(Charsets.UTF_8))
                baos.write(30)
                baos.write(password.toByteArray(Charsets.UTF_8))
                baos.write(23)
            }
            val ok = baos.toByteArray()
            LogRouter.log("MBBT_BCM_DATA", "write wifi credentials (${ok.size} bytes)")
            return ok
        }
    }
}
