/*
 * Ignores the key and bundle, then posts an ExpandBottomSheetRunnable for the fragment to the main
 * thread after 1500 ms.
 */
package com.mb.android.deviceSettings

import android.os.Bundle
import android.os.Handler
import android.os.Looper

class FirmwareSheetExpand(
    private val fragment: DeviceSettingsFragment,
) : (String, Bundle) -> Unit {

    override fun invoke(requestKey: String, bundle: Bundle) {
        Handler(Looper.getMainLooper()).postDelayed(ExpandBottomSheetRunnable(fragment), 1500)
    }
}
