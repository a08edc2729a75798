/*
 * Click handler that opens device settings from the remote screen. It logs an analytics event to
 * GA, then navigates with the fragment's address under the "address" key.
 */
package com.mb.android.remote

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import com.mb.android.R
import com.mb.android.base.BaseViewModel
import com.mb.domain.entities.analytics.AnalyticsTarget
import kotlin.jvm.internal.Lambda

internal class DeviceSettingsNavigationListener(
    private val fragment: RemoteFragment,
) : Lambda<Any>(1), (Any?) -> Any {

    override fun invoke(value: Any?): Any {
        value as View
        val dashboardController = fragment.findNavController()
        val backStackEntry = dashboardController.currentBackStackEntry
        // Navigation only runs while the current destination is remoteFragment or
        // remoteControlFragment. On any other destination, or with an empty back stack, the click
        // does nothing and no event is logged.
        if (backStackEntry != null && backStackEntry.destination.id in listOf(R.id.remoteFragment, R.id.remoteControlFragment)) {

            fragment.viewModel.logEvent("remote_device_settings", null, AnalyticsTarget.GA)
            val arguments = Bundle()
            arguments.putString("address", fragment.address)
            dashboardController.navigate(R.id.action_remoteFragment_to_deviceSettingsFragment, arguments, null)
        }
        return Unit
    }
}
