/*
 * Runnable that writes Wi-Fi credential data to the device in chunks through the owner's
 * repository. A step-0 task writes the chunk at owner.chunkIndex to the device buffer and advances
 * the index. It then posts a step-1 task on the owner's delay handler 500 ms later, and that task
 * signals that the written data is Wi-Fi credentials. chunkIndex and dataChunks are state shared
 * with the owner, so each step-0 run sends at most one chunk.
 */
package com.mb.domain.entities.wifi

import com.mb.domain.entities.device.internalElements.commands.buffer.BufferCommands
import com.mb.domain.entities.device.internalElements.commands.wifi.WifiCommands
import app.log.LogRouter

class ChunkSendTask(val owner: ChunkedWifiCredentialsWriter, val step: Int) : Runnable {
    override fun run() {
        // Step 0 sends the next chunk; any other step runs the follow-up after a chunk
        when (this.step) {
            0 -> {
                val ok = this.owner
                // Once every chunk is sent, the task does nothing and posts no follow-up. For
                // example, with 3 chunks and chunkIndex 3, it stops here.
                if (ok.chunkIndex < ok.dataChunks.size) {
                    LogRouter.log(
                        "MBBT_BCM_DATA",
                        "Send chunk ${owner.chunkIndex}"
                    )
                    val request = BufferCommands.WriteRawDataToBufferCommand(ok.dataChunks[this.owner.chunkIndex])
                    owner.repository.sendSmokerCommand(request)
                    // The index moves on only after the write, so the logged index names the chunk
                    // just sent and the next step-0 run takes the following chunk.
                    owner.chunkIndex++
                    owner.delayHandler.postDelayed(ChunkSendTask(owner, 1), 500);
                }
            }

            else -> {
                // Notifications are enabled again before the chunk-written signal is sent.
                val repository = owner.repository
                repository.enableBLENotifications()
                // WifiCommands.SignalSendWifiCredentialsCommand is the payload of the written-data
                // signal.
                repository.sendSmokerCommand(BufferCommands.SignalDataWrittenCommand(WifiCommands.SignalSendWifiCredentialsCommand))
            }
        }
    }
}
