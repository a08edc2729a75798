package app.connection

import android.annotation.SuppressLint
import com.google.android.gms.common.api.internal.F_2
import com.mb.domain.entities.device.control.state.DeviceConnectionState
import com.mb.domain.entities.device.internalElements.capabilities.BluetoothCommunicationCapability

/**
 * Delayed BLE steps, by kind: 0 reconnects the manager's grill (receiver BleConnectionManager),
 * 21 ends a scan that found nothing (receiver the scanner).
 */
class TimeoutTask(val receiver: Any, val kind: Int) : Runnable {
    @SuppressLint("MissingPermission")
    override fun run() {
        when (kind) {
            0 -> {
                // a reconnect needs a known grill with a connection code, and none under way
                val manager = receiver as BleConnectionManager
                val device = manager.bleConnection.smokerDevice
                val code = device?.capabilities?.filterIsInstance<BluetoothCommunicationCapability>()?.firstOrNull()?.connectionCode
                if (device != null && !code.isNullOrEmpty() && !manager.connectionPending) {
                    manager.failureCount++
                    manager.connectionAttempts = 0
                    manager.connectionPending = true
                    manager.bleConnection.connect(device)
                }
            }
            21 -> {
                val scanner = receiver as F_2
                scanner.m?.stopScan(scanner.p)
                scanner.m?.flushPendingScanResults(scanner.p)
                scanner.m = null
                scanner.l.manager.stateCallback.invoke(DeviceConnectionState.SCAN_TIMEOUT, null)
            }
        }
    }
}
