/*
 * Splits the encoded Wi-Fi credentials into 20-byte chunks and runs a flag-driven handshake for
 * sending them to the device. startConnection builds dataChunks, onConnectionFlags turns each
 * device flag report into reportedConnectionState, and onConnectionStateChanged acts on a state:
 * it posts ChunkSendTask, sends the done-writing command, or hands off to error handling or setup
 * completion. connectionState and reportedConnectionState are shared with the base class, and
 * onReset sets the chunkIndex counter back to 0. startConnection must run before a ready state
 * arrives, because dataChunks is lateinit and is read in that branch.
 */
package com.mb.domain.entities.wifi

import com.mb.data.repositories.DeviceRepo
import com.mb.domain.entities.wifi.SendWifiCredentials.WifiConnectionState
import com.mb.domain.entities.wifi.SendWifiCredentials.WifiConnectionState.*
import com.mb.domain.entities.device.internalElements.commands.buffer.BufferCommands
import com.mb.domain.entities.device.internalElements.commands.wifi.WifiCommands
import com.mb.domain.entities.device.control.state.DeviceWifiAndCloudConnectionState
import kotlinx.coroutines.CancellableContinuation
import app.log.LogRouter.log as logD
import kotlin.math.ceil

class ChunkedWifiCredentialsWriter(val repository2: DeviceRepo):
    SendWifiCredentialsUseCase(repository2) {
    /**
     * Assigned by startConnection; reading it before any assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dataChunks: ArrayList<ByteArray>
    /**
     * Compared with dataChunks.size to choose between sending chunks and finishing, and set back
     * to 0 by onReset.
     */
    var chunkIndex = 0

    override fun startConnection() {
        val encodedData = encodeWifiCredentials(selectedWifiNetwork, password)
        logD("MBBT_BCM_DATA", "write wifi credentials (${encodedData.size} bytes)")

        // break up data to send into chunks
        val chunkList = ArrayList<ByteArray>()
        // Ceiling division by the 20-byte chunk size: 45 bytes gives ceil(2.25) = 3 chunks, 40
        // gives exactly 2, and an empty payload gives 0, which leaves dataChunks empty.
        val numChunks = ceil((encodedData.size.toDouble() / 20)).toInt()
        for (i in (0 until numChunks)) {
            val startIndex = i * 20
            // Every chunk but the last is a full 20 bytes, and the last takes the remainder, so 45
            // bytes splits into 20, 20 and 5 and copyOfRange never reads past the end.
            if (i < numChunks-1) {
                chunkList.add(encodedData.copyOfRange(startIndex, startIndex + 20))
            } else {
                // last chunk
                chunkList.add(encodedData.copyOfRange(startIndex, encodedData.size))
            }
            logD("MBBT_BCM_DATA", "Chunk $i (${chunkList[i].size} bytes)")
        }
        dataChunks = chunkList
    }

    override fun onConnectionStateChanged(
        wifiConnectionState: WifiConnectionState,
        connectionStateFlags: DeviceWifiAndCloudConnectionState,
        coroutineScope: CancellableContinuation<Boolean?>
    ) {
        // The ready state is exempt, so repeated ready reports still re-enter its branch and
        // re-check chunkIndex. onConnectionFlags raises those reports again after each read
        // acknowledgement.
        if (connectionState == wifiConnectionState &&
            connectionState != DEVICE_READY_TO_RECEIVE_CREDENTIALS) {
            // ignore any duplicates
            return
        }
        logD("MBBT_BCM_DATA", "moveToNextState ${wifiConnectionState.name}")
        when (wifiConnectionState) {
            DEVICE_READY_TO_RECEIVE_CREDENTIALS -> {
                connectionState = DEVICE_READY_TO_RECEIVE_CREDENTIALS
                // With 3 chunks, chunkIndex values 0 to 2 take this branch and 3 takes the
                // done-writing branch; an empty payload goes straight to done-writing.
                if (chunkIndex < dataChunks.size) {
                    // start sending the blob chunks to the device
                    repository2.disableBLENotifications()
                    // The send is deferred 500 ms on stepHandler, and a still-pending post is
                    // dropped if APP_SENDING_CREDENTIALS arrives first, since that branch clears
                    // stepHandler.
                    stepHandler.postDelayed(ChunkSendTask(this, 0), 500L)
                    connectionState = DEVICE_READY_TO_RECEIVE_CREDENTIALS
                } else {
                    // No chunks remain, so the done-writing signal goes out and the state moves to
                    // APP_DONE_WRITING, where onConnectionFlags waits for the busy flag.
                    repository2.sendSmokerCommand(BufferCommands.DoneWritingCommand(WifiCommands.SignalSendWifiCredentialsCommand))
                    connectionState = WifiConnectionState.APP_DONE_WRITING
                }
            }
            WifiConnectionState.APP_SENDING_CREDENTIALS -> {
                // Clearing both handlers drops any pending delayed step, so nothing more is posted
                // once sending has been reported.
                stepHandler.removeCallbacksAndMessages(null)
                delayHandler.removeCallbacksAndMessages(null)
                connectionState = WifiConnectionState.APP_SENDING_CREDENTIALS
            }
            // Reached when onConnectionFlags sees a read acknowledgement while the state is
            // APP_SENDING_CREDENTIALS.
            DEVICE_READ_CREDENTIALS -> {
                //device read credentials
                repository.sendSmokerCommand(BufferCommands.DoneWritingCommand(WifiCommands.SignalSendWifiCredentialsCommand))
                connectionState = WifiConnectionState.APP_DONE_WRITING
            }
            DEVICE_BUSY_CONNECTING_OR_UPDATING -> {
                connectionState =  DEVICE_BUSY_CONNECTING_OR_UPDATING
            }
            // This branch and CONNECTION_RESULTS_CHECK leave connectionState unchanged here and
            // pass the flags and the continuation to the base-class helpers.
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
     * Only chunkIndex is cleared; dataChunks keeps its chunks until startConnection runs again.
     */
    override fun onReset() {
        chunkIndex = 0
    }

    /**
     * The checks below are separate ifs, so when several match the same report, the last
     * assignment to reportedConnectionState wins.
     */
    override fun onConnectionFlags(connectionStateFlags: DeviceWifiAndCloudConnectionState) {
        // isDeviceReadyToReceiveDataFromBuffer alone is enough in any state. An acknowledgement only counts as
        // ready while the state is still UNKNOWN.
        if (connectionStateFlags.isDeviceReadyToReceiveDataFromBuffer or
            (connectionState == WifiConnectionState.UNKNOWN && connectionStateFlags.didDeviceReadDataSentToBuffer)) {
            reportedConnectionState = DEVICE_READY_TO_RECEIVE_CREDENTIALS

        }
        // In the ready state, a read acknowledgement reports ready again, and
        // onConnectionStateChanged lets that repeat through its duplicate check.
        if (connectionState == DEVICE_READY_TO_RECEIVE_CREDENTIALS &&
            connectionStateFlags.didDeviceReadDataSentToBuffer) {
            reportedConnectionState = DEVICE_READY_TO_RECEIVE_CREDENTIALS
        }
        if (connectionState == WifiConnectionState.APP_SENDING_CREDENTIALS &&
            connectionStateFlags.didDeviceReadDataSentToBuffer) {
            // device acknowledged receiving the credentials
            reportedConnectionState = WifiConnectionState.DEVICE_READ_CREDENTIALS
        }

        // After done-writing, the busy flag moves the handshake on to waiting for the device to
        // finish connecting or updating.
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
