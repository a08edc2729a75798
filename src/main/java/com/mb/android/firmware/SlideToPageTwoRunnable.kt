/*
 * Runnable that moves the update-available fragment from its first page to its second, posted with
 * a delay by ViewUpdateClickListener.
 */
package com.mb.android.firmware

import android.view.animation.Animation
import com.mb.android.databinding.FragmentFirmwareUpdateAvailableBinding as UpdateAvailableBinding

class SlideToPageTwoRunnable(private val fragment: UpdateAvailableFragment,
                             private val binding: UpdateAvailableBinding,
                             private val slideOutAnimation: Animation,
                             private val slideInAnimation: Animation
) : Runnable {
    override fun run() {
        // The page is switched first, then both containers animate together: container one slides
        // out while container two slides in.
        fragment.showPage(UpdateAvailableFragment.UpdateAvailablePage.PAGE_TWO)
        binding.containerOne.startAnimation(slideOutAnimation)
        binding.containerTwo.startAnimation(slideInAnimation)
    }
}
