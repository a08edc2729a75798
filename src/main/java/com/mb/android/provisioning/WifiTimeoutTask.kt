package com.mb.android.provisioning

import com.mb.domain.notifier.NotifierType
import app.log.LogRouter

/**
 * Logs the timeout, then sets connectTimedOut on owner. This class never clears the flag.
 */
class WifiTimeoutTask(
    private val owner: SelectWifiNetworkViewModel) : Runnable {

    override fun run() {
        // logs the timeout error
        LogRouter.logWithDefaultType(
            "MBBT_WIFI",
            "Wifi Connection Timeout reached",
            NotifierType.EXTERNAL
        )
        owner.connectTimedOut = true
    }
}
