/*
 * Handles clicks on time or temperature values, where the type of target depends on the mode. Mode
 * 0 treats the target as the remote fragment and opens the set-time screen with the current time.
 * Other modes treat it as a TemperatureAdapter and pass the value to it.
 */
package com.mb.android.remote

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import com.mb.android.R

/**
 * target must be a RemoteFragment for mode 0 and a TemperatureAdapter otherwise. A mismatch throws
 * ClassCastException on click.
 */
class TimeClickListener(
    private val target: Any,
    private val time: Int,
    private val mode: Int
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when(mode) {
            0 -> {
                (target as RemoteFragment).let {
                    // A null smokerState counts as a closed door, so the set-time screen still
                    // opens.
                    if (it.smokerState?.isDoorOpen == true)
                        it.showOpenDoorDialog()
                    else {
                        it.isOnScreen = false
                        val bundle = Bundle()
                        // The value is passed under "currentSmokerTime" for the set-time screen.
                        bundle.putInt("currentSmokerTime", time)
                        it.findNavController().navigate(R.id.action_remoteFragment_to_remoteSetTimeFragment, bundle, null)
                    }
                }
            }
            else -> (target as TemperatureAdapter).let {
                // Here time is passed on as the clicked temperature value.
                it.onTemperatureClicked(time)
            }
        }
    }
}
