package com.mb.domain.entities.wifi

import com.mb.data.repositories.DeviceRepo
import com.mb.domain.entities.wifi.SendWifiCredentials.WifiConnectionState
import com.mb.domain.entities.wifi.SendWifiCredentials.WifiConnectionState.*
import com.mb.domain.entities.device.internalElements.commands.buffer.BufferCommands
import com.mb.domain.entities.device.internalElements.commands.wifi.WifiCommands
import com.mb.domain.entities.device.control.state.DeviceWifiAndCloudConnectionState
import kotlinx.coroutines.CancellableContinuation
import app.log.LogRouter.log as logD

/**
 * Sends the encoded credentials in one WriteCredentialsCommand instead of in chunks.
 */
class SingleWifiCredentialsWriter(val repository3: DeviceRepo): SendWifiCredentialsUseCase(repository3) {
    lateinit var dataPayload: ByteArray
    override fun startConnection() {
        val encodedData = encodeWifiCredentials(selectedWifiNetwork, password)
        dataPayload = encodedData
    }

    override fun onConnectionStateChanged(
        wifiConnectionState: WifiConnectionState,
        connectionStateFlags: DeviceWifiAndCloudConnectionState,
        coroutineScope: CancellableContinuation<Boolean?>
    ) {
        // Every repeated state is ignored, including DEVICE_READY_TO_RECEIVE_CREDENTIALS.
        if (connectionState == wifiConnectionState) {
            // ignore any duplicates
            return
        }
        logD("MBBT_BCM_DATA", "moveToNextState ${wifiConnectionState.name}")
        when (wifiConnectionState) {
            DEVICE_READY_TO_RECEIVE_CREDENTIALS -> {
                connectionState = DEVICE_READY_TO_RECEIVE_CREDENTIALS
                // start sending the blob data to the device
                repository3.disableBLENotifications()
                stepHandler.postDelayed(DelayedCredentialsTask(this, 0), 500L)
                // The state stays ready (a repeat is a duplicate) until DelayedCredentialsTask has
                // written the payload and signalled it.
            }
            WifiConnectionState.APP_SENDING_CREDENTIALS -> {
                stepHandler.removeCallbacksAndMessages(null)
                delayHandler.removeCallbacksAndMessages(null)
                connectionState = WifiConnectionState.APP_SENDING_CREDENTIALS
            }
            DEVICE_READ_CREDENTIALS -> {
                //device read credentials
                repository.sendSmokerCommand(BufferCommands.DoneWritingCommand(WifiCommands.SignalSendWifiCredentialsCommand))
                connectionState = WifiConnectionState.APP_DONE_WRITING
            }
            DEVICE_BUSY_CONNECTING_OR_UPDATING -> {
                connectionState =  DEVICE_BUSY_CONNECTING_OR_UPDATING
            }
            APP_CHECK_FOR_ERRORS -> {
                handleConnectionError(connectionStateFlags, coroutineScope)
            }
            CONNECTION_RESULTS_CHECK -> {
                completeSetup(connectionStateFlags, coroutineScope)
            }
            else -> {
                // Do nothing
            }
        }
    }

    /**
     * The payload from startConnection is reused after a reset.
     */
    override fun onReset() {
        // nothing to do here
    }

    override fun onConnectionFlags(connectionStateFlags: DeviceWifiAndCloudConnectionState) {
        // isDeviceReadyToReceiveDataFromBuffer or an acknowledgement only counts as
        // ready while the state is still UNKNOWN.
        if (connectionState == WifiConnectionState.UNKNOWN &&
            (connectionStateFlags.isDeviceReadyToReceiveDataFromBuffer or connectionStateFlags.didDeviceReadDataSentToBuffer)) {
            reportedConnectionState = DEVICE_READY_TO_RECEIVE_CREDENTIALS
        }
        // This fires only after the payload was written and signalled, because DelayedCredentialsTask
        // moves the state to APP_SENDING_CREDENTIALS then.
        if (connectionState == WifiConnectionState.APP_SENDING_CREDENTIALS &&
            connectionStateFlags.didDeviceReadDataSentToBuffer) {
            // device acknowledged receiving the credentials
            reportedConnectionState = WifiConnectionState.DEVICE_READ_CREDENTIALS
        }

        if (connectionState == WifiConnectionState.APP_DONE_WRITING &&
            connectionStateFlags.isDeviceBusyConnectingOrUpdating) {
            reportedConnectionState = WifiConnectionState.DEVICE_BUSY_CONNECTING_OR_UPDATING
        }

        // These branches run only once isDeviceBusyConnectingOrUpdating has cleared. The error check then picks
        // error handling or the result check.
        if (connectionState == WifiConnectionState.DEVICE_BUSY_CONNECTING_OR_UPDATING &&
            !connectionStateFlags.isDeviceBusyConnectingOrUpdating &&
            hasAnyConnectionError(connectionStateFlags)){
            reportedConnectionState = WifiConnectionState.APP_CHECK_FOR_ERRORS
        } else if (connectionState == WifiConnectionState.DEVICE_BUSY_CONNECTING_OR_UPDATING &&
            !connectionStateFlags.isDeviceBusyConnectingOrUpdating &&
            !hasAnyConnectionError(connectionStateFlags)) {
            reportedConnectionState = WifiConnectionState.CONNECTION_RESULTS_CHECK
        }
    }
}
