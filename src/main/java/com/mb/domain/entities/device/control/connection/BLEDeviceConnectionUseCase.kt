/*
 * Connects a smoker device over BLE and suspends until the device connection state reports the
 * outcome. run registers an observer, resets the BLE data source's counters, flags and queued
 * handler work, closes the existing connection object and asks that same object to connect. The
 * observer's callback resumes run with the connected device, after attaching its product from the
 * params, or fails it. deviceStateObserver is shared by run, cancel and the callback: the callback
 * removes it before ending run, and cancel removes it and disconnects BLE only once run has set
 * it.
 */
package com.mb.domain.entities.device.control.connection

import app.log.LogRouter
import com.mb.data.repositories.DeviceRepo
import com.mb.domain.architecture.BaseUseCase
import com.mb.domain.architecture.ObserverRegistration
import com.mb.domain.entities.device.control.state.DeviceConnectionStateEntity
import com.mb.domain.entities.device.internalElements.SmokerDevice
import com.mb.domain.entities.device.internalElements.capabilities.BluetoothCommunicationCapability
import kotlinx.coroutines.suspendCancellableCoroutine
import com.mb.domain.entities.device.control.state.DeviceConnectionState
import com.mb.domain.entities.products.ProductEntity
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class BLEDeviceConnectionUseCase(
    private val deviceRepo: DeviceRepo,
) : BaseUseCase<Any?, Any?>() {

    /**
     * Null until run first sets it, so a cancel before any run skips both the observer removal and
     * the BLE disconnect.
     */
    private var deviceStateObserver: ObserverRegistration? = null

    override fun cancel() {
        deviceStateObserver?.let {
            LogRouter.logWithDefaultType(TAG, "cancel device connection")
            deviceRepo.removeObserver(it)

            deviceRepo.disconnectBLE()
        }

        super.cancel()
    }

    /**
     * params must be a Params, or the cast throws inside the suspend block. The coroutine stays
     * suspended until the callback resumes it or the job is cancelled.
     */
    override suspend fun run(params: Any?): Any? = suspendCancellableCoroutine { cont ->
        params as Params

        LogRouter.logWithDefaultType(TAG, "start device connection")

        // Here is where observe the device status to retrieve results
        deviceStateObserver = ObserverRegistration(
            TAG,
            StartDeviceConnectionCallback(
                useCase = this,
                continuation = cont,
                productsInfo = params.productsInfo
            ),
        )

        // Reset the BLE connection state before connecting to the device
        val device = params.device
        LogRouter.logWithDefaultType("c", "connectBLE $device")
        val bleConnectionManager = deviceRepo.bleDataSource
        // Clearing the failure and attempt counters and the disconnect and pending flags makes
        // this attempt start from zero and not look like a requested disconnect.
        bleConnectionManager.failureCount = 0
        val connection = bleConnectionManager.bleConnection
        // The same connection object is closed here and reconnected below; if bleConnection is
        // null, neither happens and run only waits on the observer.
        connection?.close(false)
        bleConnectionManager.isDisconnectRequested = false
        bleConnectionManager.connectionAttempts = 0
        bleConnectionManager.connectionPending = false
        // A null token matches every queued callback and message, so pending work from an earlier
        // attempt cannot run during this one.
        bleConnectionManager.handler.removeCallbacksAndMessages(null)
        // device must be a SmokerDevice. Only the first Bluetooth capability is marked as a first
        // connection; a device without one is still connected.
        val bluetoothCapability = (device as SmokerDevice).capabilities.toMutableList()
            .filterIsInstance<BluetoothCommunicationCapability>().firstOrNull()
        bluetoothCapability?.firstConnection = true
        connection?.connect(device)

        DeviceConnectionStateEntity(deviceRepo).run {
            // The observer is attached after connect is requested. The !! holds because the field
            // was set at the start of this block.
            observe(registration = deviceStateObserver!!, false)
        }
    }


    /**
     * Ends run: CONNECTED resumes with the device, after giving it its product from productsInfo
     * by model; CONNECTION_FAILED and CONNECTION_TIMEOUT fail with the state name. Either way the
     * observer is removed first. Other states are only logged.
     */
    private class StartDeviceConnectionCallback(
        private val useCase: BLEDeviceConnectionUseCase,
        private val continuation: Continuation<Any?>,
        private val productsInfo: List<ProductEntity>,
    ) : (DeviceConnectionStateEntity, Any?) -> Unit {
        override fun invoke(stateEntity: DeviceConnectionStateEntity, param: Any?) {
            LogRouter.logWithDefaultType(TAG, "device connection state ${stateEntity.deviceState}")
            when (stateEntity.deviceState) {
                DeviceConnectionState.CONNECTED -> {
                    // Removing the observer first stops later states from resuming the
                    // continuation again, which would throw IllegalStateException.
                    useCase.deviceStateObserver?.let { useCase.deviceRepo.removeObserver(it) }
                    val device = stateEntity.device as SmokerDevice?
                    device?.product = productsInfo.firstOrNull { it.model.equals(device?.getModelName(), true) }
                    continuation.resume(device)
                }
                DeviceConnectionState.CONNECTION_FAILED, DeviceConnectionState.CONNECTION_TIMEOUT -> {
                    useCase.deviceStateObserver?.let { useCase.deviceRepo.removeObserver(it) }
                    // The exception message is the state's toString(), so callers can tell failure
                    // from timeout.
                    continuation.resumeWithException(Throwable(stateEntity.deviceState.toString()))
                }
                else -> {}
            }
        }
    }

    companion object {
        /**
         * simpleName is null only for anonymous or local classes; the literal covers that case.
         */
        val TAG = BLEDeviceConnectionUseCase::class.simpleName
            ?: "BLEDeviceConnectionUseCase"
    }

}
