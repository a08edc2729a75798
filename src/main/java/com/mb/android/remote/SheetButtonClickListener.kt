/*
 * Handles taps on sheet buttons, choosing its behaviour by the action code given at construction
 * and casting the held fragment to the class that code expects. Codes 0 and 1 post empty close
 * results to the parent fragment manager. Any other code reads the hour and minute pickers of the
 * set-time fragment, posts the total in minutes and navigates up.
 */
package com.mb.android.remote

import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.mb.android.ui.common.NumberPicker
import com.mb.android.databinding.FragmentRemoteSetTimeBinding

internal class SheetButtonClickListener(
    private val fragment: Fragment,
    private val action: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        // A fragment that does not match its action code fails with ClassCastException only when
        // tapped.
        when (action) {
            0 -> {
                val frag = fragment as ErrorInfoFragment
                frag.parentFragmentManager.setFragmentResult("closeErrorSheet", bundleOf())
            }

            1 -> {
                val frag = fragment as MeatProbeTempReachedCelebrationFragment
                frag.parentFragmentManager.setFragmentResult("closeCelebrationSheet", bundleOf())
            }

            else -> {
                val frag : RemoteSetTimeFragment = fragment as RemoteSetTimeFragment
                // binding is force-unwrapped, so a tap while the fragment has no binding throws.
                val b : FragmentRemoteSetTimeBinding = frag.binding!!
                val numberPicker1 : NumberPicker = b.remoteHourPicker
                val numberPicker2 : NumberPicker = b.remoteMinutePicker
                val numberPicker1Value = numberPicker1.value
                val numberPicker2Value = numberPicker2.value

                // Example: hour picker 2 and minute picker 30 give 2*60+30 = 150 minutes.
                val newTimeInMinutes = (numberPicker1Value*60) + numberPicker2Value

                // A receiver must use the request key "set_time_result" and the bundle key
                // "time_set_in_minutes" to read this value.
                val bundle = bundleOf(Pair("time_set_in_minutes", newTimeInMinutes))
                frag.parentFragmentManager.setFragmentResult("set_time_result", bundle)
                frag.navController.navigateUp()
            }
        }
    }
}
