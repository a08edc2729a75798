/*
 * Collapses the fragment's bottom sheet whenever invoked; the key and bundle are ignored, and a
 * null sheet or behavior means nothing happens.
 */
package com.mb.android.deviceSettings

import android.os.Bundle

import com.google.android.material.bottomsheet.BottomSheetBehavior

class FirmwareSheetCollapse(private val fragment: DeviceSettingsFragment) : (String, Bundle) -> Unit {
    override fun invoke(requestKey: String, bundle: Bundle) {
        fragment.bottomSheet?.sheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
    }
}
