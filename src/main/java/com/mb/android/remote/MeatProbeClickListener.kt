/*
 * Opens the set-temperature screen for the meat probe when its view is clicked on the remote
 * screen. If the fragment reports the smoker door open, the open-door dialog is shown instead.
 */
package com.mb.android.remote

import android.view.View
import androidx.navigation.fragment.findNavController

/**
 * The seven constructor values go to the set-temp action in the order received, in the same slots
 * that RemoteClickListener fills with temp.current, temp.target, temp.minimum, temp.maximum, 5,
 * isFahrenheit and -1.
 */
class MeatProbeClickListener(
    private val fragment: RemoteFragment,
    private val tempA: Int,
    private val tempB: Int,
    private val tempC: Int,
    private val tempD: Int,
    private val tempE: Int,
    private val flag: Boolean,
    private val tempF: Int
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.run {
            // A null smokerState counts as a closed door, so navigation still happens before any
            // state has arrived.
            if (smokerState?.isDoorOpen == true)
                showOpenDoorDialog()
            else
                findNavController().navigate(
                    RemoteFragmentDirections.actionRemoteFragmentToRemoteSetTempFragment(
                        tempA, tempB, tempC, tempD, tempE,
                        flag, tempF,
                        TemperatureType.MEAT_PROBE_TEMP,
                        viewModel.accessoryMode
                    )
                )
        }
    }
}
