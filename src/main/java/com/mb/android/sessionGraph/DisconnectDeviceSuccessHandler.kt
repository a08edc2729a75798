/*
 * Reports a completed device disconnect by logging it and passing true to the callback.
 */
package com.mb.android.sessionGraph

import app.log.LogRouter

class DisconnectDeviceSuccessHandler(
    private val callback: (Boolean) -> Unit
) : (Unit) -> Unit {
    override fun invoke(p1: Unit) {
        LogRouter.log("RemoteViewModel", "device disconnected")
        callback.invoke(true)
    }
}
