package com.mb.data.datasources.ble.connection

import com.mb.domain.entities.device.internalElements.capabilities.BluetoothCommunicationCapability
import com.mb.domain.entities.device.control.state.DeviceConnectionState
import com.mb.domain.entities.device.internalElements.SmokerDevice
import com.mb.domain.notifier.NotifierType
import app.log.LogRouter

/**
 * Runnable that either handles a GATT connect timeout (kind 0) or keeps the
 * request queue running while the GATT connection is active.
 */
class ConnectTimeoutTask(val callback: SmokerGattCallback, val kind: Int) : Runnable { override fun run() {
      when (kind) {
        0 -> {
          val r = callback
          LogRouter.log("MBBT_BCM", "GATT CONNECT TIMEOUT: Timed out!")

          // Teardown always happens, even when the timeout is not reported below.
          r.disconnect()
          r.close(true)

          val callbacks = r.callbacks
          LogRouter.log("MBBT_CNCT", "onGattConnectionTimedOut", NotifierType.EXTERNAL)
          val stateManager = callbacks.manager
          val device = stateManager.bleConnection.smokerDevice
          // below three attempts the timeout is not reported unless pairing
          if (!stateManager.isDisconnectRequested) {
            if (device != null) {
              val capability = (device as SmokerDevice).capabilities.toMutableList()
                .filterIsInstance<BluetoothCommunicationCapability>()
                .firstOrNull()
              // While pairing (first connection) the timeout is reported now, in place of the
              // reconnect close() has posted.
              if (capability?.firstConnection == true) {
                stateManager.handler.removeCallbacks(stateManager.timeoutTask)
                stateManager.stateCallback.invoke(DeviceConnectionState.CONNECTION_TIMEOUT, null)
                return
              }
            }
            // With 0, 1 or 2 attempts and no pairing in progress, no state change is sent, but the
            // connection is already closed.
            if (stateManager.failureCount < 3) {
              return
            }
          }
          stateManager.stateCallback.invoke(DeviceConnectionState.CONNECTION_TIMEOUT, null)
        }

        else -> {
          val r = callback
          val progressService = r.requestQueue

          // ConnectionTask kind 2 polls only one request per run. Further requests wait for the
          // next tick of this task.
          if (progressService.size > 0) {
            // there is still something in the progressService
            LogRouter.log("MBBT_BCM", " ... with pending operation")
            r.mainHandler.postDelayed(
              ConnectionTask(2, r, progressService),
              100L
            )
          }

          // Reset queue
          val requestQueueHandler = r.requestQueueHandler

          // Clearing before re-posting keeps a single copy of this task pending instead of letting
          // copies pile up.
          requestQueueHandler.removeCallbacksAndMessages(null) // Remove all messages (current in queue and upcoming)

          // Reschedule while active
          if (r.gatt != null) {
            // Repeats every 500 ms and stops once gatt is null.
            requestQueueHandler.postDelayed(
              ConnectTimeoutTask(r, 1),
              500L
            )
          }
        }
      }
    }
}
