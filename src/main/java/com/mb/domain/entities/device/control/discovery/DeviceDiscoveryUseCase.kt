/*
 * Runs a device scan as a suspending call. run() wraps its coroutine's continuation in a
 * DeviceDiscoveryCallback and stores it in an ObserverRegistration. It then starts discovery on
 * the repository and registers that observer through DeviceConnectionStateEntity without replaying
 * the stored snapshot. The callback resumes run() normally on SCAN_DEVICE_FOUND, and with a
 * discovery-failed DeviceControlError on SCAN_FAILED or SCAN_TIMEOUT, unregistering itself first;
 * any other state is only logged. cancel() unregisters the same registration and forces the scan
 * to stop.
 */
package com.mb.domain.entities.device.control.discovery

import app.log.LogRouter
import com.mb.data.repositories.DeviceRepo
import com.mb.domain.architecture.BaseUseCase
import com.mb.domain.architecture.ObserverRegistration
import com.mb.domain.entities.device.control.state.DeviceConnectionState
import com.mb.domain.entities.device.control.state.DeviceConnectionStateEntity
import com.mb.domain.errors.DeviceControlErrorKind
import com.mb.domain.errors.LocalizedDomainError
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Starts a device scan and suspends until the registered observer reports the scan result.
 */
class DeviceDiscoveryUseCase(private val deviceRepository: DeviceRepo) : BaseUseCase<Unit, Unit>() {
    private var scanning: Boolean = false
    /**
     * Created inside run() and shared with cancel() and the callback's finish(); cancel() checks
     * isInitialized because it can be called before run() has built the registration.
     */
    private lateinit var deviceStateObserver: ObserverRegistration
    override fun cancel() {
        if (::deviceStateObserver.isInitialized) {
            LogRouter.log(TAG, "Cancel device discovery")
            deviceRepository.removeObserver(deviceStateObserver)
            deviceRepository.forceStopDeviceDiscovery()
        }
        super.cancel()
    }

    override suspend fun run(params: Unit) {
        LogRouter.log(TAG, "start device discovery")
        // run() returns only when the callback resumes this continuation, or throws the error the
        // callback resumes it with.
        suspendCancellableCoroutine<Unit> { continuation ->
            deviceStateObserver = ObserverRegistration(
                TAG,
                DeviceDiscoveryCallback(this, continuation)
            )
            LogRouter.log("c", "startDeviceDiscovery")
            // The scanner stops the scan after 15 seconds.
            deviceRepository.startDeviceDiscovery()
            // The observer is registered only after the scan has started, without the stored
            // snapshot.
            DeviceConnectionStateEntity(deviceRepository)
                .observe(deviceStateObserver,false)
        }
    }
    private class DeviceDiscoveryCallback(private val deviceDiscoveryUseCase: DeviceDiscoveryUseCase,
                                          private val suspendedCoroutine:Continuation<Unit>)
        : (DeviceConnectionStateEntity, Any?) -> Unit {
        private var finished = false

        /**
         * Lets the continuation be resumed at most once: the first terminal state sets finished
         * and unregisters the observer, and later ones get false and are ignored, since resuming a
         * continuation twice throws IllegalStateException.
         */
        private fun finish(): Boolean {
            if (finished) return false
            finished = true
            deviceDiscoveryUseCase.deviceRepository.removeObserver(deviceDiscoveryUseCase.deviceStateObserver)
            return true
        }

        override fun invoke(stateEntity: DeviceConnectionStateEntity, param: Any?) {
            when (stateEntity.deviceState) {
                // Failure and timeout both end run() with the discovery-failed device control
                // error, the kind the search screen's handler takes.
                DeviceConnectionState.SCAN_FAILED, DeviceConnectionState.SCAN_TIMEOUT -> {
                    LogRouter.log(TAG, "Scan timeout for slow network")
                    if (finish()) suspendedCoroutine.resumeWithException(
                        LocalizedDomainError.DeviceControlError(
                            DeviceControlErrorKind.discoveryFailed
                        )
                    )
                }

                DeviceConnectionState.SCAN_DEVICE_FOUND -> {
                    LogRouter.log(TAG, "Devices Found".toString())
                    if (finish()) suspendedCoroutine.resume(Unit)
                }

                else -> {
                    LogRouter.log(
                        TAG,
                        "device scan state status ="+stateEntity
                            .deviceState.toString()
                    )
                }
            }
        }
    }
    companion object {
        /**
         * simpleName is nullable, so the elvis keeps the tag non-null.
         */
        private val TAG: String = DeviceDiscoveryUseCase::class.simpleName ?: "DeviceDiscoveryEntity"

    }
}
