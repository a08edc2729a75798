/*
 * Runs one deferred Bluetooth or use-case action, chosen by the integer kind, so callers can post
 * any of them to an Android Handler as a single Runnable type. receiver and argument are cast by
 * kind, so each caller must pair a kind with the matching types, or run() throws
 * ClassCastException. Kind 0 opens the GATT link, arms a 10 second ConnectTimeoutTask and reports
 * CONNECTING. Kind 2 takes the next GattOperation from the request queue. ConnectTimeoutTask posts
 * kind 2 every 500 ms while a gatt is open. Other kinds request an MTU, fan a state out to
 * observers, or fail a waiting Wi-Fi coroutine.
 */
package com.mb.data.datasources.ble.connection

import com.mb.domain.entities.device.internalElements.capabilities.BluetoothCommunicationCapability
import com.google.common.reflect.ObserverHub
import com.mb.domain.architecture.ObserverRegistration
import com.mb.domain.entities.device.control.connection.GetWifiNetworksUseCase
import com.mb.domain.entities.device.control.state.DeviceConnectionState
import com.mb.domain.entities.device.control.state.DeviceConnectionStateEntity
import com.mb.domain.entities.wifi.SendWifiCredentialsUseCase
import com.mb.domain.errors.DeviceControlErrorKind
import com.mb.domain.errors.LocalizedDomainError
import com.mb.domain.notifier.NotifierType
import gatt.GattOperation
import gatt.SmokerWriteRequest
import kotlinx.coroutines.CancellableContinuation
import app.log.LogRouter
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.jvm.internal.Ref

/**
 * Runnable that performs one of several deferred actions, selected by [kind],
 * on [receiver] with [argument].
 */
class ConnectionTask(val kind: Int, val receiver: Any, val argument: Any) : Runnable {
    /**
     * Fixes kind to 1 with the MTU holder as argument. Ref.IntRef is read only when run()
     * executes, so a change to element before then is the size that gets requested.
     */
    constructor(mtu: Ref.IntRef, callback: SmokerGattCallback) : this(1, callback, mtu)

    override fun run() {
            when (kind) {
                0 -> {
                    // open the GATT connection to the device and arm the connect timeout
                    val self = receiver as SmokerGattCallback
                    val btComm = argument as BluetoothCommunicationCapability
                    // A null adapter leaves device null. getRemoteDevice throws
                    // IllegalArgumentException for a malformed address.
                    val device = self.bluetoothAdapter?.getRemoteDevice(btComm.address)
                    self.bluetoothDevice = device
                    // With no device, no timeout is armed and no state is reported.
                    // connectionPending also keeps its old value.
                    if (device != null) {
                        // autoConnect false asks for a direct connection. Transport 2 is
                        // TRANSPORT_LE. A GATT still open from before is closed, not left behind.
                        self.gatt?.close()
                        self.gatt = device.connectGatt(self.context, false, self, 2)

                        LogRouter.log("MBBT_BCM", "GATT CONNECT TIMEOUT: Setting timeout of 10000", NotifierType.EXTERNAL)
                        // If this fires after 10000 ms, ConnectTimeoutTask disconnects and closes
                        // the link. It then reports CONNECTION_TIMEOUT right away while pairing,
                        // otherwise only once failureCount reaches 3 or a disconnect was
                        // requested.
                        self.gattConnectHandler.postDelayed(ConnectTimeoutTask(self, 0), 10000L)

                        self.gatt?.connect()

                        val callbacks = self.callbacks
                        LogRouter.log("MBBT_CNCT", "onConnectionStarted")
                        val stateManager = callbacks.manager
                        stateManager.connectionPending = false
                        // Clears every callback and message still pending on the state manager's
                        // handler before CONNECTING is reported.
                        stateManager.handler.removeCallbacksAndMessages(null)
                        stateManager.stateCallback.invoke(DeviceConnectionState.CONNECTING, null)
                    }
                }
                1 -> {
                    val mtu = argument as Ref.IntRef
                    val self = receiver as SmokerGattCallback
                    LogRouter.log("MBBT_BCM", "request mtu " + mtu.element)
                    self.gatt?.requestMtu(mtu.element)
                }
                2 -> {
                    val self = receiver as SmokerGattCallback
                    // poll() returns null on an empty queue. currentRequest is then null, and
                    // nothing runs until the next kind 2 task.
                    val queue = argument as ConcurrentLinkedQueue<*>
                    // get next item in the request queue
                    val nextRequest = queue.poll() as GattOperation?
                    self.currentRequest = nextRequest
                    if (nextRequest != null) {
                        // self.gatt is passed as is and may be null if the link was closed
                        // meanwhile.
                        nextRequest.execute(self.gatt)
                        // after a write request notify the message handler
                        if (nextRequest is SmokerWriteRequest) {
                            // Message code 1000 carries the gatt as obj and is sent only after a
                            // write, not after reads.
                            self.messageHandler.obtainMessage(1000, self.gatt).sendToTarget()
                        }
                    }
                }
                3 -> {
                    // store the new state and pass it to every registered observer
                    val broadcaster = receiver as ObserverHub
                    val entity = argument as DeviceConnectionStateEntity
                    // lastState is set before the loop, so it already holds the new entity while
                    // observers run.
                    broadcaster.lastState = entity
                    // Iterating a ConcurrentHashMap is weakly consistent, so observers added or
                    // removed during delivery do not throw.
                    for (entry in (broadcaster.registrations as ConcurrentHashMap<*, *>).entries) {
                        val observer = (entry.value as ObserverRegistration).observer
                        observer.invoke(entity, null)
                    }
                }
                4 -> {
                    val useCase = receiver as GetWifiNetworksUseCase
                    @Suppress("UNCHECKED_CAST")
                    val continuation = argument as CancellableContinuation<Any?>
                    // The Wi-Fi scan failure is handled entirely by the use case with the waiting
                    // continuation.
                    useCase.onScanFailed(continuation)
                }
                5 -> {
                    val useCase = receiver as SendWifiCredentialsUseCase
                    val continuation = argument as CancellableContinuation<*>
                    // Clean up and resume with failure
                    useCase.resetState()
                    useCase.repository.removeObserver(useCase.deviceStateObserver)
                    // Clean-up comes first, then the awaiting coroutine resumes with an
                    // awsSetupFailed DeviceControlError.
                    continuation.resumeWith(Result.failure(LocalizedDomainError.DeviceControlError(DeviceControlErrorKind.awsSetupFailed)))
                }
            }
        }
}
