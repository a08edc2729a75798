/*
 * Connects a device to the cloud service and suspends until the connection state reports the
 * outcome. connectDevice always drops BLE first and, when another device is connected, drops the
 * cloud link too if the two devices' first Bluetooth capabilities carry different MAC addresses.
 * It then waits one second, registers CloudStartDeviceConnectionCallback and asks the cloud data
 * source to connect. The callback removes the observer and resumes with the device or with a cloud
 * connection error. cancel removes the same observer and disconnects from the cloud only once one
 * has been registered.
 */
package com.mb.domain.entities.device.control.connection

import app.log.LogRouter
import com.mb.domain.entities.device.internalElements.capabilities.BluetoothCommunicationCapability
import com.mb.data.repositories.DeviceRepo
import com.mb.domain.architecture.BaseUseCase
import com.mb.domain.architecture.ObserverRegistration
import com.mb.domain.entities.device.DeviceCallbacks
import com.mb.domain.entities.device.control.state.DeviceConnectionStateEntity
import com.mb.domain.entities.device.internalElements.SmokerDevice
import com.mb.domain.notifier.NotifierType
import com.mb.domain.errors.DeviceControlErrorKind
import com.mb.domain.errors.LocalizedDomainError
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import com.mb.domain.entities.device.control.state.DeviceConnectionState
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class CloudDeviceConnectionUseCase(
    private val deviceRepo: DeviceRepo
) : BaseUseCase<Any?, Any?>() {

    /**
     * Null until connectDevice reaches its suspending block, so a cancel before that point only
     * calls super.cancel().
     */
    private var deviceStateObserver: ObserverRegistration? = null

    override fun cancel() {
        deviceStateObserver?.let {
            LogRouter.logWithDefaultType(TAG, "cancel device connection")
            deviceRepo.removeObserver(it)

            deviceRepo.disconnectAws()
        }

        super.cancel()
    }

    override suspend fun run(params: Any?): Any?
        = connectDevice(params as DeviceCallbacks)

    /**
     * When another device is connected, both devices must be SmokerDevice instances; device must
     * always be a Device for the connect call. Otherwise the casts throw.
     */
    suspend fun connectDevice(device: DeviceCallbacks): Any? {

        val tag = TAG

        // BLE is disconnected on every call, whether or not a device is currently connected.
        deviceRepo.disconnectBLE()

        val currentDevice = deviceRepo.getConnectedDevice()

        // With no connected device, the cloud link is left as it is and the connection goes ahead
        // directly.
        if (currentDevice != null) {
            val wantedDeviceMac = (device as SmokerDevice).capabilities.toMutableList()
                .filterIsInstance<BluetoothCommunicationCapability>().firstOrNull()?.macAddress
            val currentDeviceMac = (currentDevice as SmokerDevice).capabilities.toMutableList()
                .filterIsInstance<BluetoothCommunicationCapability>().firstOrNull()?.macAddress

            val loggerMessage = "connect to device: $wantedDeviceMac"
            LogRouter.logWithDefaultType(tag, loggerMessage, NotifierType.EXTERNAL)
            LogRouter.logWithDefaultType(tag, "disconnect from : $currentDeviceMac")
            // A device without a Bluetooth capability gives a null MAC. If both are null they
            // compare equal and nothing is disconnected; if only one is null they differ and the
            // cloud link is dropped.
            if (wantedDeviceMac != currentDeviceMac) {
                LogRouter.logWithDefaultType(
                    tag,
                    "User wants to connect to a different device, disconnect from the current active device",
                    NotifierType.EXTERNAL
                )
                deviceRepo.disconnectAws()
            }

        }

        // The pause is suspending and cancellable, so a cancel here ends the call before any
        // observer is registered or connect is requested.
        delay(1000)

        return suspendCancellableCoroutine { cont ->
            deviceStateObserver = ObserverRegistration(tag, CloudStartDeviceConnectionCallback(this, cont))

            // The connect request is made before observing starts, as in the BLE use case.
            deviceRepo.awsDataSource.connect(device as com.mb.domain.entities.device.Device)

            val deviceStateEntity = DeviceConnectionStateEntity(deviceRepo)
            // The !! holds because deviceStateObserver was assigned at the start of this block.
            deviceStateEntity.observe(registration = deviceStateObserver!!, false)
        }
    }


    /**
     * Ends connectDevice: CONNECTED resumes with the device, CONNECTION_FAILED and DISCONNECTED
     * fail as a cloud connection error, each after removing the observer. Other states are only logged.
     */
    private class CloudStartDeviceConnectionCallback(
        private val useCase: CloudDeviceConnectionUseCase,
        private val continuation: Continuation<Any?>,
    ) : (DeviceConnectionStateEntity, Any?) -> Unit {
        override fun invoke(stateEntity: DeviceConnectionStateEntity, param: Any?) {
            LogRouter.logWithDefaultType(TAG, "cloud connection state ${stateEntity.deviceState}")
            when (stateEntity.deviceState) {
                DeviceConnectionState.CONNECTED -> {
                    useCase.deviceStateObserver?.let { useCase.deviceRepo.removeObserver(it) }
                    continuation.resume(stateEntity.device)
                }
                // While waiting, DISCONNECTED counts as failure, so a drop before CONNECTED ends
                // connectDevice with awsConnectionFailed and does not keep waiting.
                DeviceConnectionState.CONNECTION_FAILED, DeviceConnectionState.DISCONNECTED -> {
                    useCase.deviceStateObserver?.let { useCase.deviceRepo.removeObserver(it) }
                    continuation.resumeWithException(LocalizedDomainError.DeviceControlError(DeviceControlErrorKind.awsConnectionFailed))
                }
                else -> {}
            }
        }
    }

    companion object {
        /**
         * The fallback literal is used only if simpleName returns null.
         */
        val TAG = CloudDeviceConnectionUseCase::class.simpleName ?: "CloudDeviceConnectionUseCase"
    }

}
