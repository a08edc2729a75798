package com.mb.data.datasources.ble.connection

import android.app.job.JobParameters
import com.mb.domain.entities.device.internalElements.capabilities.BluetoothCommunicationCapability
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.common.reflect.o_2
import com.mb.domain.architecture.ObserverRegistration
import com.mb.domain.entities.device.control.connection.GetWifiNetworksUseCase
import com.mb.domain.entities.device.control.state.DeviceConnectionState
import com.mb.domain.entities.device.control.state.DeviceConnectionStateEntity
import com.mb.domain.entities.wifi.SendWifiCredentialsUseCase
import com.mb.domain.errors.DeviceControlErrorKind
import com.mb.domain.errors.LocalizedDomainError
import com.mb.domain.notifier.NotifierType
import gatt.GattRequest
import gatt.SmokerWriteRequest
import io.sentry.Breadcrumb
import io.sentry.ILogger
import io.sentry.SentryLevel
import io.sentry.SpanContext
import io.sentry.android.core.internal.util.SentryFrameMetricsCollector
import io.sentry.android.ndk.NdkScopeObserver
import io.sentry.android.replay.capture.BufferCaptureStrategy
import io.sentry.cache.PersistingScopeObserver
import io.sentry.protocol.Contexts
import io.sentry.protocol.Request
import io.sentry.protocol.SentryId
import io.sentry.protocol.User
import kotlinx.coroutines.CancellableContinuation
import app.log.LogRouter
import results.ResultCallback
import settings.DeviceSettingsViewModel
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.jvm.internal.Ref

/**
 * Runnable that performs one of several deferred actions, selected by [kind],
 * on [receiver] with [argument].
 */
class ConnectionTask(val kind: Int, val receiver: Any, val argument: Any) : Runnable {
    /**
     * Fixes kind 1 (the MTU request). The arguments come in the opposite order to the primary
     * constructor: the IntRef becomes argument and the callback becomes receiver.
     */
    constructor(mtu: Ref.IntRef, callback: SmokerGattCallback) : this(1, callback, mtu)

    /**
     * Each branch casts receiver and argument without checking them. A kind paired with the wrong
     * types throws ClassCastException when run() is called, not when the task is built.
     */
    override fun run() {
            when (kind) {
                0 -> {
                    // open the GATT connection to the device and arm the connect timeout
                    val self = receiver as SmokerGattCallback
                    val btComm = argument as BluetoothCommunicationCapability
                    // If the adapter is null, no connection is opened and no state is reported,
                    // but bluetoothDevice is still overwritten with null.
                    val device = self.bluetoothAdapter?.getRemoteDevice(btComm.address)
                    self.bluetoothDevice = device
                    if (device != null) {
                        // autoConnect false asks for a direct connection. Transport 2 is
                        // TRANSPORT_LE.
                        self.gatt = device.connectGatt(self.context, false, self, 2)

                        LogRouter.log("MBBT_BCM", "GATT CONNECT TIMEOUT: Setting timeout of 10000", NotifierType.EXTERNAL)
                        // The timeout is posted before connect() so that it also covers a connect
                        // that never calls back. After 10000 ms, ConnectTimeoutTask kind 0
                        // disconnects and closes unless it has been removed from
                        // gattConnectHandler first.
                        self.gattConnectHandler.postDelayed(ConnectTimeoutTask(self, 0), 10000L)

                        self.gatt?.connect()

                        val callbacks = self.callbacks
                        LogRouter.log("MBBT_CNCT", "onConnectionStarted")
                        val stateManager = callbacks.stateManager
                        stateManager.isConnected = false
                        // Drops every pending callback and message on this handler, whatever
                        // posted it, before CONNECTING is reported.
                        stateManager.handler.removeCallbacksAndMessages(null)
                        stateManager.onStateChanged.invoke(DeviceConnectionState.CONNECTING, null)
                    }
                }
                1 -> {
                    val mtu = argument as Ref.IntRef
                    val self = receiver as SmokerGattCallback
                    LogRouter.log("MBBT_BCM", "request mtu " + mtu.element)
                    // With no gatt the MTU request is skipped and nothing is logged as failing.
                    self.gatt?.requestMtu(mtu.element)
                }
                2 -> {
                    val self = receiver as SmokerGattCallback
                    val queue = argument as ConcurrentLinkedQueue<*>
                    // get next item in the request queue
                    val nextRequest = queue.poll() as GattRequest?
                    self.currentRequest = nextRequest
                    if (nextRequest != null) {
                        nextRequest.execute(self.gatt)
                        // after a write request notify the message handler
                        if (nextRequest is SmokerWriteRequest) {
                            // Message 1000 carries the gatt as its obj. It is sent only after
                            // execute() has returned.
                            self.messageHandler.obtainMessage(1000, self.gatt).sendToTarget()
                        }
                    }
                }
                3 -> {
                    // store the new state and pass it to every registered observer
                    val broadcaster = receiver as o_2
                    val entity = argument as DeviceConnectionStateEntity
                    broadcaster.l = entity
                    // Iterating a ConcurrentHashMap never throws ConcurrentModificationException.
                    // Observers added or removed during the loop may or may not be called.
                    for (entry in (broadcaster.m as ConcurrentHashMap<*, *>).entries) {
                        @Suppress("UNCHECKED_CAST")
                        val observer = (entry.value as ObserverRegistration<*>).observer as (DeviceConnectionStateEntity, Any?) -> Unit
                        // Observers always receive null as the second argument.
                        observer.invoke(entity, null)
                    }
                }
                4 -> {
                    val useCase = receiver as GetWifiNetworksUseCase
                    val continuation = argument as CancellableContinuation<*>
                    useCase.onScanFailed(continuation)
                }
                5 -> {
                    val useCase = receiver as SendWifiCredentialsUseCase
                    val continuation = argument as CancellableContinuation<*>
                    // Clean up and resume with failure
                    useCase.resetState()
                    useCase.repository.removeObserver(useCase.deviceStateObserver)
                    // The observer is removed before resuming, so later state changes do not reach
                    // this use case. The failure is always awsSetupFailed.
                    continuation.resumeWith(Result.failure(LocalizedDomainError.DeviceControlError(DeviceControlErrorKind.awsSetupFailed)))
                }
                6 -> {
                    // Kinds 6 to 19 only pass receiver and argument to a static method of the
                    // receiver's type.
                    SentryFrameMetricsCollector.a(receiver as SentryFrameMetricsCollector, argument as ILogger)
                }
                7 -> {
                    NdkScopeObserver.e(receiver as NdkScopeObserver, argument as SpanContext)
                }
                8 -> {
                    NdkScopeObserver.d(receiver as NdkScopeObserver, argument as Breadcrumb)
                }
                9 -> {
                    NdkScopeObserver.a(receiver as NdkScopeObserver, argument as User)
                }
                10 -> {
                    BufferCaptureStrategy.c(receiver as File, argument as BufferCaptureStrategy)
                }
                11 -> {
                    PersistingScopeObserver.f(receiver as PersistingScopeObserver, argument as SentryId)
                }
                12 -> {
                    PersistingScopeObserver.m(receiver as PersistingScopeObserver, argument as Contexts)
                }
                13 -> {
                    PersistingScopeObserver.h(receiver as PersistingScopeObserver, argument as String)
                }
                14 -> {
                    PersistingScopeObserver.c(receiver as PersistingScopeObserver, argument as User)
                }
                15 -> {
                    PersistingScopeObserver.k(receiver as PersistingScopeObserver, argument as SentryLevel)
                }
                16 -> {
                    PersistingScopeObserver.l(receiver as PersistingScopeObserver, argument as Runnable)
                }
                17 -> {
                    PersistingScopeObserver.i(receiver as PersistingScopeObserver, argument as Request)
                }
                18 -> {
                    @Suppress("UNCHECKED_CAST")
                    PersistingScopeObserver.d(receiver as PersistingScopeObserver, argument as Collection<Nothing>)
                }
                19 -> {
                    PersistingScopeObserver.n(receiver as PersistingScopeObserver, argument as Breadcrumb)
                }
                20 -> {
                    // deliver the result, or the failure, to the callback
                    val self = receiver as DeviceSettingsViewModel
                    @Suppress("UNCHECKED_CAST")
                    val resultCallback = argument as ResultCallback<Any?>
                    // onSuccess runs inside the try, so if it throws, onError is also called for
                    // the same call. Only Exception is caught, so an Error escapes run().
                    try { resultCallback.onSuccess(self.call()) }
                    catch (e: Exception) { resultCallback.onError(e) }
                }
                else -> {
                    (receiver as JobInfoSchedulerService).jobFinished(argument as JobParameters, false)
                }
            }
        }
}
