/*
 * Gives the fragment's bottom sheet its parent's full height and then expands it. Nothing happens
 * if bottomSheet is null.
 */
package com.mb.android.deviceSettings

import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior

class ExpandBottomSheetRunnable(private val fragment: DeviceSettingsFragment) : Runnable {
    override fun run() {
        // Stretch the bottom sheet to full height and expand it.
        val layoutParams = fragment.bottomSheet?.layoutParams
        layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
        // Assigning the params back makes the view request a layout with the new height.
        fragment.bottomSheet?.layoutParams = layoutParams
        fragment.bottomSheet?.sheetBehavior?.apply {
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
