/*
 * Close handler for the update-available sheet, chosen by closeType.
 */
package com.mb.android.firmware

import android.view.View
import com.mb.domain.entities.analytics.AnalyticsTarget

class UpdateLaterClickListener(private val fragment: UpdateAvailableFragment,
                               private val closeType: Int): View.OnClickListener {

    override fun onClick(view: View?) {
        // closeType 0 logs the firmware_later analytics event before closing; any other value only
        // closes the sheet.
        when(closeType) {
            0 -> {
                fragment.apply {
                    viewModel.logEvent("firmware_later", analyticsTarget = AnalyticsTarget.GA)
                    closeSheet()
                }
            }
            else -> {
                fragment.apply {
                    closeSheet()
                }
            }
        }
    }
}
