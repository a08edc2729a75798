/*
 * Turns AWS IoT MQTT client status changes into AWSDataSource state: connectionStatus,
 * isReconnecting and the connectionListener callbacks. Connected does not mark the source
 * CONNECTED here. It schedules SubscribeTopicsTask, which does that once the subscriptions
 * succeed. On ConnectionLost, the throwable message decides the path. Certificate-like errors
 * delete the device's keystore alias and reconnect at once. Other losses report DISCONNECTED and
 * reconnect only when the disconnect was not manual and the network is up.
 */
package com.mb.data.datasources.aws

import android.os.Handler
import android.os.Looper
import com.mb.domain.entities.device.internalElements.capabilities.BluetoothCommunicationCapability
import com.amazonaws.mobileconnectors.iot.AWSIotKeystoreHelper
import com.amazonaws.mobileconnectors.iot.AWSIotMqttClientStatusCallback
import com.google.android.gms.measurement.internal.AppContext
import com.mb.data.datasources.aws.connection.AwsConnectionManager
import com.mb.domain.entities.device.control.state.DeviceConnectionState
import com.mb.domain.notifier.NotifierType
import app.log.LogRouter

class AwsStatusCallback(private val dataSource: AWSDataSource) : AWSIotMqttClientStatusCallback {

    override fun onStatusChanged(
        status: AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus?,
        throwable: Throwable?
    ): Unit = with(dataSource) {
        when (status) {
            AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus.Connecting -> {
                LogRouter.log("h", "connecting")
                connectionStatus = AWSDataSource.ConnectionStatus.CONNECTING
                connectionListener.invoke(DeviceConnectionState.CONNECTING, null)
            }

            AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus.Connected -> {
                LogRouter.log("h", "connected and subscribe to topics")
                val client = AwsConnectionManager.mqttManager

                if (client != null) {
                    // Subscribing is posted on the main looper 100 ms later instead of running
                    // inside this callback.
                    Handler(Looper.getMainLooper())
                        .postDelayed(SubscribeTopicsTask(dataSource, client), 100)
                } else {
                    LogRouter.log("h", "mqttManager not created", NotifierType.EXTERNAL)
                }
            }

            AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus.ConnectionLost -> {
                LogRouter.log("h", "connection lost")

                // A case-insensitive substring test on the message. For example, "SSL handshake
                // failed" matches. A null throwable or message gives false.
                val isInvalidOrRevoked =
                    throwable?.message?.lowercase()?.let {
                        it.contains("not authorized") ||
                                it.contains("client not authorized") ||
                                it.contains("handshake") ||
                                it.contains("ssl") ||
                                it.contains("pkix")
                    } ?: false

                LogRouter.log("h", "Connection lost - ${throwable?.message}", NotifierType.EXTERNAL)

                if (isInvalidOrRevoked) {
                    LogRouter.log(
                        "h",
                        "Cert unauthorized — likely revoked, inactive or wrong policy",
                        NotifierType.EXTERNAL
                    )

                    // Remove cert from Keystore if revoked or invalid
                    try {
                        val device = AwsConnectionManager.currentDevice
                        // The alias is the MAC of the current device's first
                        // BluetoothCommunicationCapability. It is null when there is no device or
                        // no such capability.
                        val mac =
                            device?.capabilities?.filterIsInstance<BluetoothCommunicationCapability>()
                                ?.firstOrNull()?.macAddress

                        AWSIotKeystoreHelper.deleteKeystoreAlias(
                            mac,
                            connectionManager.filesDirPath,
                            "KEYSTORE_NAME_masterbuilt",
                            "KEYSTORE_PASSWORD"
                        )
                        LogRouter.log(
                            "AWSKeystore",
                            "Successfully deleted certificate with alias: $mac"
                        )

                    } catch (e: Exception) {
                        // The failure is only logged, so the reconnect below still runs.
                        LogRouter.log("AWSKeystore", "Failed to delete: ${e.message}", NotifierType.EXTERNAL, e)
                    }
                    // On this path no DISCONNECTED state is reported, and manualDisconnect and the
                    // network state are not checked before reconnecting.
                    handleReconnect()
                } else {
                    connectionStatus = AWSDataSource.ConnectionStatus.DISCONNECTED
                    connectionListener.invoke(DeviceConnectionState.DISCONNECTED, null)

                    // Reconnects only if the disconnect was not manual and AppContext.networkMonitor().networkConnectedState is true.
                    // Otherwise the reconnecting flag is cleared.
                    if (!manualDisconnect && AppContext.networkMonitor().networkConnectedState.value) {
                        LogRouter.log("h", "handle reconnect")
                        handleReconnect()
                    } else {
                        isReconnecting.set(false)
                    }
                }
            }

            AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus.Reconnecting -> {
                LogRouter.log("h", "Reconnecting - ${throwable?.message}", NotifierType.EXTERNAL)
                connectionStatus = AWSDataSource.ConnectionStatus.CONNECTING
                connectionListener.invoke(DeviceConnectionState.CONNECTING, null)
                // Set here and cleared by SubscribeTopicsTask once subscribing succeeds, or above
                // when no reconnect is attempted.
                isReconnecting.set(true)
            }

            else -> {
                // Also reached when status is null.
                LogRouter.log("h", "unknown connection status - ${throwable?.message}", NotifierType.EXTERNAL)
            }

        }
    }
}
