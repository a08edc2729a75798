/*
 * Click handler for viewing an available firmware update: it logs the tap, notifies the parent
 * fragment manager, starts the update through the view model, then slides the sheet to its second
 * page.
 */
package com.mb.android.firmware

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.Animation
import androidx.core.os.bundleOf
import com.mb.android.databinding.FragmentFirmwareUpdateAvailableBinding as UpdateAvailableBinding
import com.mb.domain.entities.analytics.AnalyticsTarget

class ViewUpdateClickListener(private val fragment: UpdateAvailableFragment,
                              private val binding: UpdateAvailableBinding,
                              private val slideOutAnimation: Animation,
                              private val slideInAnimation: Animation): View.OnClickListener {

    override fun onClick(view: View?) {
        fragment.apply {
            viewModel.logEvent("firmware_view_update", analyticsTarget = AnalyticsTarget.GA)
            val bundle = bundleOf()
            // The empty result lets any listener registered for updateFirmwareClicked on the
            // parent fragment manager react to the tap.
            parentFragmentManager.setFragmentResult("updateFirmwareClicked", bundle)
            (viewModel as FirmwareViewModel).startUpdate()
            // The slide to page two runs 500 ms after startUpdate is called, on the main thread,
            // so the update command is already launched when the page changes.
            Handler(Looper.getMainLooper()).postDelayed(
                SlideToPageTwoRunnable(
                    fragment,
                    binding,
                    slideOutAnimation,
                    slideInAnimation
                ), 500)
        }
    }
}
