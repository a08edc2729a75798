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
import wifi.WifiScanRequest
import java.io.ByteArrayOutputStream
import kotlin.coroutines.resumeWithException

class GetWifiNetworksUseCase(
    private val deviceRepo: DeviceRepo

) : BaseUseCase<Any?, Any?>() {

    private var deviceStateObserver: ObserverRegistration? = null
    /**
     * Both states return to UNKNOWN on every reset().
     */
    private var currentState: WifiConnectionState = WifiConnectionState.UNKNOWN
    private var previousState: WifiConnectionState = WifiConnectionState.UNKNOWN
    private var outputBuffer = ByteArrayOutputStream()
    private var attemptCount = 0
    /**
     * Timeouts posted here run on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())


    /**
     * Clears buffer, counter, states and all pending timeouts. deviceStateObserver stays assigned,
     * so a later reset removes it again.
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

    /**
     * The isActive check stops a late timeout or a second failure from resuming the continuation
     * twice.
     */
    fun onScanFailed(continuation: CancellableContinuation<Any?>) {
        LogRouter.logWithDefaultType("MBBT_BCM_DATA", "WifiScan failed")
        reset()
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

        deviceRepo.scanCallback = ScanResultCallback(this)

        // Clears anything left by an earlier scan before the new request is sent.
        reset()

        deviceRepo.requestWifiScan(WifiScanRequest.DEFAULT)

        // Timeout: ConnectionTask runs after 30 000 ms unless reset() or cancel() removes it
        // first.
        handler.postDelayed(
            ConnectionTask(
                4,
                this,
                cont,
            ),
            30000L
        )


        // State observation starts last, after the scan request and the timeout are in place.
        DeviceConnectionStateEntity(deviceRepo).run {
            observe(deviceStateObserver!!, false)
        }


    }

    enum class WifiConnectionState {
        UNKNOWN, SCANNING_NETWORKS, NO_NETWORK_FOUND, NETWORKS_FOUND, WRITING_NETWORKS_DATA, FINISHED_WRITING_DATA
    }
}
