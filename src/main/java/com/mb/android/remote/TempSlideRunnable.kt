/*
 * Swaps which step container of a RemoteSetTempFragment is on screen; RemoteViewClickListener
 * posts it with a delay. kind picks the pair: 0 replaces the temperature picker with the protein
 * step, 1 the protein step with the temperature picker, 2 the protein step with the cut step, and
 * any other value the cut step with the cook step. Each swap starts slideOutFromRight on the
 * outgoing container and slideInFromRight on the incoming one.
 */
package com.mb.android.remote

import android.view.View

class TempSlideRunnable(private val fragment: RemoteSetTempFragment, private val kind: Int): Runnable {
    override fun run() {
        when(kind) {
            0 -> {
                // Outgoing containers become INVISIBLE rather than GONE, keeping their layout
                // space; binding must still be set when the delayed run happens.
                fragment.binding!!.containerTempPicker.startAnimation(fragment.slideOutFromRight)
                fragment.binding!!.containerTempPicker.visibility = View.INVISIBLE
                fragment.binding!!.containerProbeProtein.startAnimation(fragment.slideInFromRight)
                fragment.binding!!.containerProbeProtein.visibility = View.VISIBLE
            }
            1 -> {
                fragment.binding!!.containerProbeProtein.startAnimation(fragment.slideOutFromRight)
                fragment.binding!!.containerProbeProtein.visibility = View.INVISIBLE
                fragment.binding!!.containerTempPicker.startAnimation(fragment.slideInFromRight)
                fragment.binding!!.containerTempPicker.visibility = View.VISIBLE
            }
            2 -> {
                fragment.binding!!.containerProbeProtein.startAnimation(fragment.slideOutFromRight)
                fragment.binding!!.containerProbeProtein.visibility = View.INVISIBLE
                fragment.binding!!.containerProbeCut.startAnimation(fragment.slideInFromRight)
                fragment.binding!!.containerProbeCut.visibility = View.VISIBLE
            }
            else -> {
                fragment.binding!!.containerProbeCut.startAnimation(fragment.slideOutFromRight)
                fragment.binding!!.containerProbeCut.visibility = View.INVISIBLE
                fragment.binding!!.containerProbeCook.startAnimation(fragment.slideInFromRight)
                fragment.binding!!.containerProbeCook.visibility = View.VISIBLE
            }
        }
    }
}
