/*
 * Sends Wi-Fi credentials to a device over BLE in 20-byte pieces, driven by a small state machine.
 * setWifiConnectionState turns the device's reported flags into a wifiConnectionState, and
 * moveToNextWifiConnectionState acts on that state. Each ready signal from the device writes one
 * chunk, and a done-writing command follows once every chunk is sent. initData must build the
 * chunk list before the ready state is handled, and currentChunkSent carries progress across
 * calls.
 */
package com.mb.domain.entities.wifi

import com.mb.domain.entities.device.DeviceActions
import com.mb.domain.entities.device.control.state.DeviceWifiAndCloudConnectionState
import com.mb.domain.entities.device.internalElements.commands.buffer.BufferCommands
import com.mb.domain.entities.device.internalElements.commands.wifi.WifiCommands
import com.mb.domain.entities.wifi.SendWifiCredentials.WifiConnectionState.*

import kotlinx.coroutines.CancellableContinuation

import timber.log.Timber

class SendWifiCredentialsInChunksUseCase(private val deviceRepo: DeviceActions) : SendWifiCredentials(deviceRepo) {

    /**
     * Index of the next chunk to write; it is advanced inside the delayed task, after the write.
     */
    private var currentChunkSent = 0
    /**
     * Filled by initData; reading it before then throws, because it is lateinit.
     */
    private lateinit var dataChunks : MutableList<ByteArray>

    private fun getWifiCredentialsChunks(password: String, selectedWifiNetwork: WifiNetwork): MutableList<ByteArray> {
        val dataPayload : ByteArray = parseWifiCredentials(password, selectedWifiNetwork)
        Timber.tag("MBBT_BCM_DATA").d("write wifi credentials (${dataPayload.size} bytes)")

        val chunks = mutableListOf<ByteArray>()
        val chunkSize = 20 // Each chunk can contain up to 20 bytes

        // Rounds up so a partial tail gets its own chunk: a 45-byte payload gives ceil(2.25) = 3
        // chunks, and an empty payload gives none.
        val numberOfChunks = Math.ceil(dataPayload.size.toDouble() / chunkSize).toInt()

        for (i in 0 until numberOfChunks) {
            val startIndex = i * chunkSize
            // Only the last chunk may be shorter: for 45 bytes the slices are 0..19, 20..39 and
            // 40..44, the last being 5 bytes.
            val endIndex = if (i < numberOfChunks - 1) startIndex + chunkSize else dataPayload.size
            chunks.add(dataPayload.sliceArray(startIndex until endIndex))
            Timber.tag("MBBT_BCM_DATA").d("Chunk $i (${chunks[i].size} bytes)")
        }
        return chunks
    }

    override fun initData() {
        dataChunks = getWifiCredentialsChunks(password, wifiNetwork)
    }

    override fun moveToNextWifiConnectionState(
        wifiConnectionState: WifiConnectionState,
        connectionStateFlags: DeviceWifiAndCloudConnectionState,
        continuation: CancellableContinuation<Boolean>
    ){
        // Other states are handled once per change, but the ready state is handled each time it
        // repeats, since each ready signal should send the next chunk.
        if (lastConnectionState != wifiConnectionState || lastConnectionState == WifiConnectionState.DEVICE_READY_TO_RECEIVE_CREDENTIALS) {
            Timber.tag("MBBT_BCM_DATA").d("moveToNextState ${wifiConnectionState.name}")
            when (wifiConnectionState) {
                DEVICE_READY_TO_RECEIVE_CREDENTIALS -> {
                    lastConnectionState = WifiConnectionState.DEVICE_READY_TO_RECEIVE_CREDENTIALS
                    if (currentChunkSent < dataChunks.size) {
                        // Notifications stay off while the chunk is written and are re-enabled 500
                        // ms later, just before the device is told the data was written.
                        deviceRepo.disableBLENotifications()
                        sendCommandWithDelay.postDelayed({
                            Timber.tag("MBBT_BCM_DATA").d("Send chunk $currentChunkSent (${dataChunks[currentChunkSent].size} bytes)")
                            val command = BufferCommands.WriteRawDataToBufferCommand(dataChunks[currentChunkSent])
                            deviceRepo.sendProvisioningCommand(command)
                            currentChunkSent++
                        enableNotificationsWithDelay.postDelayed({
                                deviceRepo.enableBLENotifications()
                                val command = BufferCommands.SignalDataWrittenCommand(WifiCommands.SignalSendWifiCredentialsCommand)
                                deviceRepo.sendProvisioningCommand(command)
                            }, 500)
                        }, 500)
                        lastConnectionState = WifiConnectionState.DEVICE_READY_TO_RECEIVE_CREDENTIALS
                    } else {
                        // With all chunks sent, or none to send, the device gets the done-writing
                        // signal and the state moves to APP_DONE_WRITING, where
                        // setWifiConnectionState waits for the busy flag.
                        val command = BufferCommands.DoneWritingCommand(WifiCommands.SignalSendWifiCredentialsCommand)
                        deviceRepo.sendProvisioningCommand(command)
                        lastConnectionState = WifiConnectionState.APP_DONE_WRITING
                    }
                }
                APP_SENDING_CREDENTIALS -> doAppSendingCredentialsAction()
                DEVICE_READ_CREDENTIALS -> doDeviceReadCredentialsAction()
                DEVICE_BUSY_CONNECTING_OR_UPDATING -> doDeviceBusyConnectingOrUpdatingAction()
                APP_CHECK_FOR_ERRORS -> checkForErrors(connectionStateFlags, continuation)
                CONNECTION_RESULTS_CHECK -> checkConnectionResults(connectionStateFlags, continuation)
                else -> {
                }
            }
        }
    }

    override fun resetWifiConnectionStrategy() {
        // Only the counter is reset; dataChunks keeps its contents until initData runs again.
        currentChunkSent = 0
    }

    override fun setWifiConnectionState(connectionStateFlags: DeviceWifiAndCloudConnectionState) {

        // The checks run in order and each may overwrite wifiConnectionState, so when several
        // match, the last one wins.
        if (connectionStateFlags.isDeviceReadyToReceiveDataFromBuffer || (lastConnectionState == UNKNOWN &&
                        connectionStateFlags.didDeviceReadDataSentToBuffer)) {
            wifiConnectionState = DEVICE_READY_TO_RECEIVE_CREDENTIALS
        }

        if (lastConnectionState == DEVICE_READY_TO_RECEIVE_CREDENTIALS &&
                connectionStateFlags.didDeviceReadDataSentToBuffer) {
                wifiConnectionState = DEVICE_READY_TO_RECEIVE_CREDENTIALS
        }

        if (lastConnectionState == APP_SENDING_CREDENTIALS && connectionStateFlags.didDeviceReadDataSentToBuffer) {
            wifiConnectionState = DEVICE_READ_CREDENTIALS
        }

        if (lastConnectionState == APP_DONE_WRITING &&
                connectionStateFlags.isDeviceBusyConnectingOrUpdating) {
            wifiConnectionState = DEVICE_BUSY_CONNECTING_OR_UPDATING
        }

        // Once the device is no longer busy, hasErrorAfterWifiSetup decides the state: errors lead
        // to APP_CHECK_FOR_ERRORS, otherwise CONNECTION_RESULTS_CHECK. While the device is still
        // busy, neither branch changes the state.
        if (lastConnectionState == DEVICE_BUSY_CONNECTING_OR_UPDATING &&
                !connectionStateFlags.isDeviceBusyConnectingOrUpdating &&
                hasErrorAfterWifiSetup(connectionStateFlags)) {
            wifiConnectionState = APP_CHECK_FOR_ERRORS
        } else if (lastConnectionState == DEVICE_BUSY_CONNECTING_OR_UPDATING &&
                !connectionStateFlags.isDeviceBusyConnectingOrUpdating &&
                !hasErrorAfterWifiSetup(connectionStateFlags)) {
                wifiConnectionState = CONNECTION_RESULTS_CHECK
        }
    }
}
