/*
 * When run, disconnects the data source with the false flag and then reports DISCONNECTED with no
 * device to the connection listener.
 */
package com.mb.data.datasources.aws

import com.mb.domain.entities.device.control.state.DeviceConnectionState
import com.mb.domain.notifier.NotifierType
import app.log.LogRouter

class ConnectionTimeoutTask(private val dataSource: AWSDataSource) : Runnable {
    override fun run() = with(dataSource) {
        LogRouter.log("h", "AWS Connection timeout", NotifierType.EXTERNAL)

        LogRouter.log("h", "No more reconnect retries, handle connection lost ", NotifierType.EXTERNAL)
        disconnect(false)
        connectionListener.invoke(
            DeviceConnectionState.DISCONNECTED, null
        )
    }
}
