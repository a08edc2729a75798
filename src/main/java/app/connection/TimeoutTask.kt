package app.connection

import android.annotation.SuppressLint
import com.amazonaws.mobileconnectors.iot.AWSIotMqttQos
import com.google.android.gms.common.api.internal.BleScanner
import com.google.common.reflect.ObserverHub
import com.mb.data.datasources.aws.connection.MqttSubscriber
import com.mb.domain.architecture.ObserverRegistration
import com.mb.domain.entities.device.control.state.DeviceConnectionState
import com.mb.domain.entities.device.control.state.DeviceConnectionStateEntity
import com.mb.domain.entities.device.internalElements.capabilities.BluetoothCommunicationCapability

/**
 * Delayed steps, by kind: 0 reconnects the manager's grill (receiver BleConnectionManager), 21 ends
 * a scan that found nothing (receiver the scanner), 22 hands DeviceRepo's last state to every
 * observer (receiver its observer hub), 23 asks for the shadow once subscribed (receiver the
 * MqttSubscriber).
 */
class TimeoutTask(val receiver: Any, val kind: Int) : Runnable {
    constructor(subscriber: MqttSubscriber) : this(subscriber, 23)

    @SuppressLint("MissingPermission")
    override fun run() {
        when (kind) {
            0 -> {
                // a reconnect needs a known grill with a connection code, and none under way;
                // without a code the drop is reported as DISCONNECTED
                val manager = receiver as BleConnectionManager
                val device = manager.bleConnection.smokerDevice
                val code = device?.capabilities?.filterIsInstance<BluetoothCommunicationCapability>()?.firstOrNull()?.connectionCode
                if (device != null && !code.isNullOrEmpty() && !manager.connectionPending) {
                    manager.failureCount++
                    manager.connectionAttempts = 0
                    manager.connectionPending = true
                    manager.bleConnection.connect(device)
                } else if (!manager.connectionPending) {
                    manager.stateCallback.invoke(DeviceConnectionState.DISCONNECTED, null)
                }
            }
            21 -> {
                val scanner = receiver as BleScanner
                scanner.leScanner?.stopScan(scanner.scanCallback)
                scanner.leScanner?.flushPendingScanResults(scanner.scanCallback)
                scanner.leScanner = null
                scanner.callbacks.manager.stateCallback.invoke(DeviceConnectionState.SCAN_TIMEOUT, null)
            }
            22 -> {
                val observers = receiver as ObserverHub
                val snapshot = observers.lastState as DeviceConnectionStateEntity? ?: return
                for (registration in (observers.registrations as Map<*, *>).values) {
                    (registration as ObserverRegistration).observer.invoke(snapshot, null)
                }
            }
            23 -> {
                val subscriber = receiver as MqttSubscriber
                subscriber.mqttManager.publishString("", "\$aws/things/${subscriber.thingName}/shadow/get", AWSIotMqttQos.QOS0)
            }
        }
    }
}
