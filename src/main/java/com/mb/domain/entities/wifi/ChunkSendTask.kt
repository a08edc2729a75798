package com.mb.domain.entities.wifi

import blecommands.DataChunkRequest
import blecommands.DisconnectRequest
import app.log.LogRouter

/**
 * Step 0 sends the chunk at chunkIndex and advances it; step 1 follows 500 ms later.
 */
class ChunkSendTask(val owner: ChunkedWifiCredentialsWriter, val step: Int) : Runnable {
    override fun run() {
        // Step 0 sends the next chunk; any other step runs the follow-up after a chunk
        when (this.step) {
            0 -> {
                val ok = this.owner
                // Once chunkIndex reaches the end, nothing is sent or scheduled.
                if (ok.chunkIndex < ok.dataChunks.size) {
                    LogRouter.log(
                        "MBBT_BCM_DATA",
                        "Send chunk ${owner.chunkIndex} ${SendWifiCredentialsUseCase.toHexString(ok.dataChunks[owner.chunkIndex])}"
                    )
                    val request = DataChunkRequest(ok.dataChunks[this.owner.chunkIndex])
                    owner.deviceRepository.send(request)
                    owner.chunkIndex++
                    owner.delayHandler.postDelayed(ChunkSendTask(owner, 1), 500);
                }
            }

            else -> {
                // Pending data is flushed before the disconnect request is sent.
                val repository = owner.deviceRepository
                repository.enableBLENotifications()
                repository.send(DisconnectRequest())
            }
        }
    }
}
