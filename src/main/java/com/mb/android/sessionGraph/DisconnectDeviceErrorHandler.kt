package com.mb.android.sessionGraph

import log.logging

class DisconnectDeviceErrorHandler(
    private val callback: (Boolean) -> Unit
) : (Exception) -> Unit {

    override fun invoke(exception: Exception) {
        logging.d("RemoteViewModel", "error disconnecting the device")
        // The exception itself is dropped, so the caller only learns false.
        callback(false)
    }
}
