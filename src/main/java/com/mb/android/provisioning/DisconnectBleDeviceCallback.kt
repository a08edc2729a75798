/*
 * Logs a line when called with any result, which it ignores.
 */
package com.mb.android.provisioning

import app.log.LogRouter

object DisconnectBleDeviceCallback : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        LogRouter.logWithDefaultType(
            "DeviceFoundViewModel",
            "DisconnectBLE device if connected"
        )
    }
}
