/*
 * Reports a failed device disconnect by logging it and passing false to the callback, ignoring the
 * exception.
 */
package com.mb.android.sessionGraph

import app.log.LogRouter

class DisconnectDeviceErrorHandler(
    private val callback: (Boolean) -> Unit
) : (Exception) -> Unit {

    override fun invoke(exception: Exception) {
        LogRouter.log("RemoteViewModel", "error disconnecting the device")
        callback(false)
    }
}
