/*
 * Handles a view click by running one of several provisioning-screen actions chosen by the integer
 * `action` given at construction. Each branch casts `fragment` to the screen it expects, so a
 * mismatched pair throws ClassCastException on click. Action 0 gates opening the connect bottom
 * sheet on location permission and GPS state below Android 12; 1 opens manual provisioning from
 * the device-found screen; 2 clears the name field's error; 3 leaves the main graph; any other
 * value logs a retry event and goes up one screen.
 */
package com.mb.android.provisioning

import android.Manifest
import android.content.Context
import android.location.LocationManager
import android.os.Build
import android.view.View
import androidx.core.content.PermissionChecker
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import com.mb.android.R
import com.mb.android.base.BaseFragment
import com.mb.domain.entities.analytics.AnalyticsTarget

class ProvisioningClickListener(
    val fragment: BaseFragment<*>,
    val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                val connectFragment = fragment as ConnectToDeviceFragment
                // From Android 12 (S) on, the location permission and GPS checks are skipped and
                // the sheet opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    connectFragment.onBottomSheetSlide(true)
                } else {
                    val permissionState: Int =
                        PermissionChecker.checkSelfPermission(
                            connectFragment.requireContext(),
                            Manifest.permission.ACCESS_FINE_LOCATION
                        )
                    // Below S: permission granted with GPS on opens the sheet, granted with GPS
                    // off shows the settings dialog, and not granted starts the permission
                    // request.
                    if (permissionState == PermissionChecker.PERMISSION_GRANTED) {
                        //check for location state
                        val manager =
                            connectFragment.requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
                        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                            connectFragment.onBottomSheetSlide(true)
                        } else {
                            //ask to enable location
                            connectFragment.showSettingsDialog()
                        }
                    } else {
                        // Requests fine location through the fragment's registered launcher; the
                        // sheet is not opened here.
                        connectFragment.locationEnableLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
                    }
                }
            }
            1 -> {
                val searchingForDeviceFragment = fragment as DeviceFoundFragment
                val navController = searchingForDeviceFragment.findNavController()
                val backStackEntry = navController.currentBackStackEntry
                // Navigates only while the device-found screen is current, so a click after
                // navigation has moved on does nothing.
                if (backStackEntry?.destination?.id == R.id.deviceFoundFragment) {
                    val action = ActionOnlyNavDirections(R.id.toManualProvisioningFragment)
                    navController.navigate(action)
                }
            }
            3 -> {
                val setupComplete = fragment as SetupCompleteFragment
                val navController = setupComplete.findNavController()
                navController.popBackStack(R.id.main_graph_navigation, true)
            }
            2 -> {
                val searchingPLCFragment = fragment as NameYourDeviceFragment
                // Clears the input error and hides the icon; both are nullable, so a missing view
                // is skipped.
                searchingPLCFragment.nameInputLayout?.error = null
                searchingPLCFragment.iconView?.visibility = View.GONE
            }
            else -> {
                // TroubleshootingFragment constructs this listener with action 4, which lands
                // here.
                val troubleshootingFragment = fragment as TroubleshootingFragment
                troubleshootingFragment.viewModel.logEvent("device_try_again", null, AnalyticsTarget.GA)
                troubleshootingFragment.findNavController().navigateUp()
            }
        }
    }
}
