/*
 * Reacts to fragment results on the remote screen, with the action chosen by the mode given at
 * construction. Most modes collapse the bottom sheet and keep the fragment's isSheetCollapsed and
 * isSheetShowing flags in step with it. Mode 3 instead schedules SheetStateRunnable on the
 * fragment's handler to expand the sheet later. The else branch opens the web view using the
 * result bundle.
 */
package com.mb.android.remote

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentResultListener
import androidx.navigation.fragment.findNavController
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.log.LogRouter
import com.mb.android.R

class RemoteResultListener(
    private val fragment: RemoteFragment,
    private val mode: Int
) :
    FragmentResultListener {
    override fun onFragmentResult(key: String, bundle: Bundle) {
        when (mode) {
            0 -> {
                // binding!! throws if the view is gone, so this mode expects the fragment's view
                // to exist when the result arrives. Mode 4 does exactly the same steps.
                fragment.binding!!.contentFrame.visibility = View.GONE
                fragment.bottomSheet?.sheetBehavior?.state =
                    BottomSheetBehavior.STATE_COLLAPSED
                // Both flags are set together so the fragment sees the sheet as collapsed and not
                // showing.
                fragment.isSheetCollapsed = true
                fragment.isSheetShowing = false
            }
            1 -> {
                fragment.bottomSheet?.sheetBehavior?.state =
                    BottomSheetBehavior.STATE_COLLAPSED
            }
            2 -> {
                // Clearing the pill image and setting isRightPillCleared keep the toolbar and the
                // flag in agreement.
                fragment.binding!!.toolbar.setRightPillImage(null)
                fragment.isRightPillCleared = true
            }
            3 -> {
                // After 1500 ms, SheetStateRunnable mode 1 expands the sheet to full parent
                // height.
                fragment.handler.postDelayed(
                    SheetStateRunnable(fragment, 1),
                    1500
                )
            }
            4 -> {
                fragment.binding!!.contentFrame.visibility = View.GONE
                fragment.bottomSheet?.sheetBehavior?.state =
                    BottomSheetBehavior.STATE_COLLAPSED
                fragment.isSheetCollapsed = true
                fragment.isSheetShowing = false
            }
            5 -> {
                // Unlike modes 0 and 4, this leaves contentFrame and isSheetShowing untouched.
                fragment.bottomSheet?.sheetBehavior?.state =
                    BottomSheetBehavior.STATE_COLLAPSED
                fragment.isSheetCollapsed = true
            }
            else -> {
                LogRouter.log("RemoteFragment", "Open error link")
                // The received result bundle is passed unchanged as the web view's arguments.
                fragment.findNavController().navigate(R.id.action_remoteFragment_to_webViewFragment, bundle, null)
                fragment.bottomSheet?.sheetBehavior?.state =
                    BottomSheetBehavior.STATE_COLLAPSED
                fragment.isSheetCollapsed = true
            }
        }
    }
}
