/*
 * Expands the remote fragment's bottom sheet when run, normally posted with a delay on the
 * fragment's handler. Mode 0 makes the sheet visible and sizes it to its content. Other modes size
 * it to its parent without changing visibility. If bottomSheet is null, every step is skipped.
 */
package com.mb.android.remote

import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior

class SheetStateRunnable(
    private val fragment: RemoteFragment,
    private val mode: Int
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                with(fragment) {
                    bottomSheet?.visibility = View.VISIBLE
                    // The layout params are read, changed and set back. Setting them again makes
                    // the view lay itself out at the new height before the sheet expands.
                    val layoutParams = bottomSheet?.layoutParams
                    layoutParams?.height =
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    bottomSheet?.layoutParams = layoutParams
                    bottomSheet?.sheetBehavior?.state =
                        BottomSheetBehavior.STATE_EXPANDED
                }
            }
            else -> {
                with(fragment) {
                    val layoutParams = bottomSheet?.layoutParams
                    // Full parent height is used here, where mode 0 sizes to content.
                    layoutParams?.height =
                        ViewGroup.LayoutParams.MATCH_PARENT
                    bottomSheet?.layoutParams = layoutParams
                    bottomSheet?.sheetBehavior?.state =
                        BottomSheetBehavior.STATE_EXPANDED
                }
            }
        }
    }
}
