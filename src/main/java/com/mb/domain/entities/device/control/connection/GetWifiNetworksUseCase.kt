/*
 * Asks a connected device to scan for Wi-Fi networks and suspends until the list comes back
 * through the provisioning buffer. run installs a state observer and a buffer-written callback,
 * clears earlier scan state, sends the scan command, posts a ConnectionTask to run on the main
 * looper after 30 seconds, then starts observing. The state callback maps the device's Wi-Fi flags
 * to WifiConnectionState and asks for the data once networks are found. Meanwhile
 * ScanResultCallback appends each chunk to outputBuffer, which is parsed when writing finishes.
 * reset is called on success, on no networks found and on cancel.
 */
package com.mb.domain.entities.device.control.connection

import android.os.Handler
import android.os.Looper
import app.log.LogRouter
import com.mb.data.datasources.ble.connection.ConnectionTask
import com.mb.data.repositories.DeviceRepo
import com.mb.domain.architecture.BaseUseCase
import com.mb.domain.architecture.ObserverRegistration
import com.mb.domain.entities.device.control.state.DeviceConnectionStateEntity
import com.mb.domain.errors.DeviceControlErrorKind
import com.mb.domain.errors.LocalizedDomainError
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import com.mb.domain.entities.device.Device
import com.mb.domain.entities.device.control.state.DeviceConnectionState
import com.mb.domain.entities.device.internalElements.capabilities.CloudCommunicationCapability
import com.mb.domain.entities.device.internalElements.commands.buffer.BufferCommands
import com.mb.domain.entities.device.internalElements.commands.wifi.WifiCommands
import com.mb.domain.entities.wifi.NetworkEncryption
import com.mb.domain.entities.wifi.SignalStrength
import com.mb.domain.entities.wifi.WifiNetwork
import java.io.ByteArrayOutputStream
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class GetWifiNetworksUseCase(
    private val deviceRepo: DeviceRepo

) : BaseUseCase<Any?, Any?>() {

    private var deviceStateObserver: ObserverRegistration? = null
    /**
     * currentState and previousState let the callback act only on a change, so repeated
     * notifications with the same flags do not resend commands or resume twice.
     */
    private var currentState: WifiConnectionState = WifiConnectionState.UNKNOWN
    private var previousState: WifiConnectionState = WifiConnectionState.UNKNOWN
    /**
     * Collects the chunks the device writes. reset replaces it with a new stream rather than
     * clearing it.
     */
    private var outputBuffer = ByteArrayOutputStream()
    private var attemptCount = 0
    /**
     * The main-looper handler holds the delayed task that run posts.
     */
    private val handler = Handler(Looper.getMainLooper())


    /**
     * Removing the observer stops further state callbacks. Clearing the handler drops the delayed
     * task from run, so it does not run after the scan has ended.
     */
    fun reset() {
        outputBuffer = ByteArrayOutputStream()
        attemptCount = 0
        currentState = WifiConnectionState.UNKNOWN
        previousState = WifiConnectionState.UNKNOWN
        deviceStateObserver?.let {
            deviceRepo.removeObserver(it)
        }
        handler.removeCallbacksAndMessages(null)
    }

    fun onScanFailed(continuation: CancellableContinuation<Any?>) {
        LogRouter.logWithDefaultType("MBBT_BCM_DATA", "WifiScan failed")
        reset()
        // The continuation may already be resumed or cancelled, and resuming it again would throw.
        if (continuation.isActive) {
            continuation.resumeWithException(
                LocalizedDomainError.DeviceControlError(
                    DeviceControlErrorKind.noWifiNetworkFound
                )
            )
        }
    }

    override fun cancel() {
        reset()
        super.cancel()
    }

    override suspend fun run(params: Any?): Any? = suspendCancellableCoroutine { cont ->

        deviceStateObserver = ObserverRegistration(
            BLEDeviceConnectionUseCase.TAG,
            GetWifiNetworksCallback(this, cont)
        )

        // The buffer callback is set before reset, and reset comes before the scan command, so
        // every chunk from this scan lands in a freshly emptied buffer.
        deviceRepo.setBufferWrittenCallback(ScanResultCallback(this))

        // The registration built above has not been observed yet, so removing it here does nothing
        // to it. This clears the leftovers of any earlier scan.
        reset()

        deviceRepo.sendProvisioningCommand(WifiCommands.StartWifiScanCommand)

        // Posted 30 seconds after the scan command. Success and no-networks both call reset, which
        // removes it before it runs.
        handler.postDelayed(
            ConnectionTask(
                4,
                this,
                cont,
            ),
            30000L
        )


        DeviceConnectionStateEntity(deviceRepo).run {
            // Observing begins only after the scan command is sent and the delayed task is posted.
            observe(deviceStateObserver!!, false)
        }


    }

    enum class WifiConnectionState {
        UNKNOWN, SCANNING_NETWORKS, NO_NETWORK_FOUND, NETWORKS_FOUND, WRITING_NETWORKS_DATA, FINISHED_WRITING_DATA
    }

    /**
     * Follows the scan through the device's Wi-Fi flags on CONNECTION_STATE_CHANGED: found
     * networks are asked for, and once the device has finished writing them to the buffer run
     * resumes with the parsed list. No network in range fails as the timeout does.
     */
    private class GetWifiNetworksCallback(
        private val useCase: GetWifiNetworksUseCase,
        private val continuation: CancellableContinuation<Any?>,
    ) : (DeviceConnectionStateEntity, Any?) -> Unit {
        override fun invoke(stateEntity: DeviceConnectionStateEntity, param: Any?) {
            // Only state-change events are handled. A device without a cloud capability is
            // ignored, and the previous and current states stay untouched.
            if (stateEntity.deviceState != DeviceConnectionState.CONNECTION_STATE_CHANGED) return
            val flags = (stateEntity.device as Device?)?.capabilities
                ?.filterIsInstance<CloudCommunicationCapability>()?.firstOrNull()?.deviceWifiAndCloudState ?: return
            useCase.previousState = useCase.currentState
            // The checks run from the most advanced flag down, so one wins over the rest. For
            // example, with both write flags set the state is FINISHED_WRITING_DATA. With no flag
            // set, the state is kept.
            useCase.currentState = when {
                flags.didDeviceFinishWritingDataToBuffer -> WifiConnectionState.FINISHED_WRITING_DATA
                flags.didDeviceWriteDataToBuffer -> WifiConnectionState.WRITING_NETWORKS_DATA
                flags.noWiFiNetworksInRange -> WifiConnectionState.NO_NETWORK_FOUND
                flags.isDeviceReadyToSendDiscoveredWiFiList -> WifiConnectionState.NETWORKS_FOUND
                flags.isDeviceScanningForNetworks -> WifiConnectionState.SCANNING_NETWORKS
                else -> useCase.currentState
            }
            LogRouter.logWithDefaultType("MBBT_BCM_DATA", "WifiScan ${useCase.currentState}")
            if (useCase.currentState == useCase.previousState) return
            when (useCase.currentState) {
                WifiConnectionState.NO_NETWORK_FOUND -> useCase.onScanFailed(continuation)
                WifiConnectionState.NETWORKS_FOUND ->
                    useCase.deviceRepo.sendProvisioningCommand(BufferCommands.ReadyToReceiveDataCommand)
                WifiConnectionState.FINISHED_WRITING_DATA -> {
                    // The list is parsed before reset, because reset replaces outputBuffer with an
                    // empty stream.
                    val networks = parseNetworks(useCase.outputBuffer.toByteArray())
                    useCase.reset()
                    if (continuation.isActive) continuation.resume(networks)
                }
                else -> {}
            }
        }
    }

    /** Keeps each piece of the list the device writes to the buffer and acknowledges it. */
    private class ScanResultCallback(private val useCase: GetWifiNetworksUseCase) : (ByteArray) -> Unit {
        override fun invoke(bytes: ByteArray) {
            // Chunks are appended in arrival order, and each is acknowledged only after it is
            // stored.
            useCase.outputBuffer.write(bytes)
            useCase.deviceRepo.sendProvisioningCommand(BufferCommands.AckDataReceivedCommand)
        }
    }

    companion object {
        /**
         * The list is framed like the Wi-Fi credentials: START_CHAR, the networks separated by
         * RECORD_SEPARATOR, END_CHAR; each network is ssid, rssi and encryption code as text,
         * separated by UNIT_SEPARATOR.
         */
        fun parseNetworks(data: ByteArray): List<WifiNetwork> {
            // If a frame character is missing, substringAfter or substringBefore returns its whole
            // input, so unframed bytes are still parsed. String(data) decodes with the platform's
            // default charset.
            val text = String(data).substringAfter(START_CHAR.toChar()).substringBefore(END_CHAR.toChar())
            // Empty records, such as one after a trailing separator, are dropped. For example, the
            // text "Home␟-50␟3␞Guest␟-70␟0" gives two records: ("Home", -50, 3) and ("Guest", -70,
            // 0).
            return text.split(RECORD_SEPARATOR.toChar()).filter { it.isNotEmpty() }.map { record ->
                val fields = record.split(UNIT_SEPARATOR.toChar())
                // split always returns at least one element, so fields[0] exists. A missing or
                // non-numeric signal becomes 0, and a missing or non-numeric encryption code
                // becomes -1.
                WifiNetwork(
                    fields[0],
                    SignalStrength.enumOf(fields.getOrNull(1)?.toIntOrNull() ?: 0),
                    NetworkEncryption.enumOf(fields.getOrNull(2)?.toIntOrNull() ?: -1)
                )
            }
        }

        /**
         * These are code points, turned into chars with toChar() when framing and splitting.
         */
        const val START_CHAR = 1
        const val RECORD_SEPARATOR = 30
        const val UNIT_SEPARATOR = 31
        const val END_CHAR = 23
    }
}
