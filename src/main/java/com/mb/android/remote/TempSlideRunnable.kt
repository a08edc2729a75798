package com.mb.android.remote

import android.view.View

/**
 * Each kind slides one panel out and another in: 0 goes F to E, 1 E to F, 2 E to D, and any other
 * D to C. INVISIBLE keeps the hidden panel's space in the layout.
 */
class TempSlideRunnable(private val fragment: RemoteSetTempFragment, private val kind: Int): Runnable {
    override fun run() {
        when(kind) {
            0 -> {
                fragment.binding.layoutF.startAnimation(fragment.slideOutFromRight)
                fragment.binding.layoutF.visibility = View.INVISIBLE
                fragment.binding.layoutE.startAnimation(fragment.slideInFromRight)
                fragment.binding.layoutE.visibility = View.VISIBLE
            }
            1 -> {
                fragment.binding.layoutE.startAnimation(fragment.slideOutFromRight)
                fragment.binding.layoutE.visibility = View.INVISIBLE
                fragment.binding.layoutF.startAnimation(fragment.slideInFromRight)
                fragment.binding.layoutF.visibility = View.VISIBLE
            }
            2 -> {
                fragment.binding.layoutE.startAnimation(fragment.slideOutFromRight)
                fragment.binding.layoutE.visibility = View.INVISIBLE
                fragment.binding.layoutD.startAnimation(fragment.slideInFromRight)
                fragment.binding.layoutD.visibility = View.VISIBLE
            }
            else -> {
                fragment.binding.layoutD.startAnimation(fragment.slideOutFromRight)
                fragment.binding.layoutD.visibility = View.INVISIBLE
                fragment.binding.layoutC.startAnimation(fragment.slideInFromRight)
                fragment.binding.layoutC.visibility = View.VISIBLE
            }
        }
    }
}
