/*
 * Handles bottom navigation taps and the feedback-sheet fragment results for DashboardFragment,
 * reading its navController and binding. The fragment creates one instance per role, passing mode
 * 0 for the bar, 1 for opening and 2 for closing; mode matters only in onFragmentResult.
 */
package com.mb.android.dashboard

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.FragmentResultListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.navigation.NavigationBarView
import com.mb.android.R
import com.mb.android.feedback.FeedbackFragment
import com.mb.android.ui.common.BottomSheetLayout

// mode 1 opens the feedback sheet, any other mode closes it
class DashboardListener(private val dashboardFragment: DashboardFragment, private val mode: Int) :
    NavigationBarView.OnItemSelectedListener,
    FragmentResultListener {

    /**
     * Only the three tab ids navigate, each to the destination with the item's own id; returning
     * true marks any tapped item as selected, even when nothing navigated.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        with(dashboardFragment) {
            when (item.itemId) {
                R.id.devicesFragment -> navController.navigate(item.itemId)
                R.id.recipesFragment -> navController.navigate(item.itemId)
                R.id.menuFragment -> navController.navigate(item.itemId)
            }
        }
        return true
    }

    override fun onFragmentResult(requestKey: String, result: Bundle) {
        with(dashboardFragment) {
            // Any mode other than 1 collapses the sheet and hides it.
            if (mode == 1) {
                val transaction = requireActivity().supportFragmentManager.beginTransaction()
                // Put into the sheet's layout (in place of an earlier one) by the activity's fragment
                // manager, under the tag "FeedbackFragment"; the sheet area, hidden on close, shows again.
                transaction.replace((binding!!.bottomSheet as BottomSheetLayout).mBottomSheetLayout!!.id, FeedbackFragment::class.java, null, "FeedbackFragment")
                (binding!!.bottomSheet as BottomSheetLayout).visibility = View.VISIBLE
                // commit() is asynchronous, so the feedback content is attached on a later pass of
                // the main thread.
                transaction.commit()

                // Expansion is posted 500 ms later on the main looper, after the queued
                // transaction has had time to run.
                Handler(Looper.getMainLooper()).postDelayed(Runnable {
                    (binding!!.bottomSheet as BottomSheetLayout).sheetBehavior?.state =
                        BottomSheetBehavior.STATE_EXPANDED
                }, 500L)
            } else {
                (binding!!.bottomSheet as BottomSheetLayout).sheetBehavior?.state =
                    BottomSheetBehavior.STATE_COLLAPSED

                (binding!!.bottomSheet as BottomSheetLayout).visibility = View.GONE
            }
        }

    }

}
