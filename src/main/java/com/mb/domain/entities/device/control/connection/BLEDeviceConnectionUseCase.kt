package com.mb.domain.entities.device.control.connection

import app.log.LogRouter
import com.mb.data.repositories.DeviceRepo
import com.mb.domain.architecture.BaseUseCase
import com.mb.domain.architecture.ObserverRegistration
import com.mb.domain.entities.device.control.state.DeviceConnectionStateEntity
import com.mb.domain.entities.device.internalElements.SmokerDevice
import com.mb.domain.entities.device.internalElements.capabilities.BluetoothCommunicationCapability
import kotlinx.coroutines.suspendCancellableCoroutine

class BLEDeviceConnectionUseCase(
    private val deviceRepo: DeviceRepo,
) : BaseUseCase<Any?, Any?>() {

    private var deviceStateObserver: ObserverRegistration? = null

    /**
     * The link is torn down only if run has assigned an observer. A use case that never ran skips
     * both removeObserver and disconnect.
     */
    override fun cancel() {
        deviceStateObserver?.let {
            LogRouter.logWithDefaultType(TAG, "cancel device connection")
            deviceRepo.removeObserver(it)

            deviceRepo.disconnectBLE()
        }

        super.cancel()
    }

    /**
     * Suspends until StartDeviceConnectionCallback resumes cont. params must be a Params, or the
     * cast throws.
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
        bleConnectionManager.retryCount = 0
        val connection = bleConnectionManager.connection
        connection?.disconnect(false)
        bleConnectionManager.isConnected = false
        bleConnectionManager.reconnectCount = 0
        bleConnectionManager.isReconnecting = false
        // Drops every pending message on this handler, including any queued by an earlier attempt.
        bleConnectionManager.handler.removeCallbacksAndMessages(null)
        // The cast throws if device is not a SmokerDevice. Without a Bluetooth capability the flag
        // is skipped, but connect still runs.
        val bluetoothCapability = (device as SmokerDevice).capabilities.toMutableList()
            .filterIsInstance<BluetoothCommunicationCapability>().firstOrNull()
        bluetoothCapability?.connectionRequested = true
        connection?.connect(device)

        // deviceStateObserver was assigned above, so the !! here cannot fail.
        DeviceConnectionStateEntity(deviceRepo).run {
            observe(registration = deviceStateObserver!!, false)
        }
    }


    companion object {
        val TAG = BLEDeviceConnectionUseCase::class.simpleName
            ?: "BLEDeviceConnectionUseCase"
    }

}
