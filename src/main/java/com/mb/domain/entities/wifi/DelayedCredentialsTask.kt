package com.mb.domain.entities.wifi

import commands.CredentialsWrittenCommand
import commands.WriteCredentialsCommand

/**
 * Step 0 sends the whole payload and schedules the next step 500 ms later. Any other step ends the
 * write and sends CredentialsWrittenCommand.
 */
class DelayedCredentialsTask(private val owner: SingleWifiCredentialsWriter, private val step: Int): Runnable {
    override fun run() {
        when (step) {
            0 -> {
                val dataPayload = owner.dataPayload
                val messageT = WriteCredentialsCommand(dataPayload)
                owner.repository3.send(messageT)
                // This is on delayHandler, so clearing that handler cancels the end-of-write step.
                owner.delayHandler.postDelayed(DelayedCredentialsTask(owner, 1), 500L)
            }
            else -> {
                owner.repository3.enableBLENotifications()
                owner.repository3.send(CredentialsWrittenCommand())
            }
        }
    }
}
