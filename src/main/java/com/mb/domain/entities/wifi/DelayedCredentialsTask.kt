package com.mb.domain.entities.wifi

import com.mb.domain.entities.device.internalElements.commands.buffer.BufferCommands
import com.mb.domain.entities.device.internalElements.commands.wifi.WifiCommands

/**
 * Step 0 sends the whole payload and schedules the next step 500 ms later. Any other step ends the
 * write and sends SignalDataWrittenCommand.
 */
class DelayedCredentialsTask(private val owner: SingleWifiCredentialsWriter, private val step: Int): Runnable {
    override fun run() {
        when (step) {
            0 -> {
                val dataPayload = owner.dataPayload
                val messageT = BufferCommands.WriteRawDataToBufferCommand(dataPayload)
                owner.repository3.sendSmokerCommand(messageT)
                // This is on delayHandler, so clearing that handler cancels the end-of-write step.
                owner.delayHandler.postDelayed(DelayedCredentialsTask(owner, 1), 500L)
            }
            else -> {
                // Set directly, so the writer's APP_SENDING_CREDENTIALS branch does not run and a
                // later change to it counts as a duplicate: from here a read acknowledgement
                // answers this write.
                owner.connectionState = SendWifiCredentials.WifiConnectionState.APP_SENDING_CREDENTIALS
                owner.repository3.enableBLENotifications()
                owner.repository3.sendSmokerCommand(BufferCommands.SignalDataWrittenCommand(WifiCommands.SignalSendWifiCredentialsCommand))
            }
        }
    }
}
