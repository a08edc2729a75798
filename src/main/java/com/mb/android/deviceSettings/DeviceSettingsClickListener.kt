/*
 * Routes clicks on the device settings screen by a mode number fixed at construction. Mode 0 opens
 * the firmware update sheet, 1 and 6 navigate to the about-device screen, and 2 asks for
 * confirmation before removing the device. Modes 3 to 5 show the fragment's error dialog, and any
 * other value forwards the click to the Bluetooth status view. target must be a
 * DeviceSettingsFragment for modes 0 to 6 and a DeviceSettingsBinding otherwise; a mismatch fails
 * the cast with ClassCastException.
 */
package com.mb.android.deviceSettings

import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.ActionOnlyNavDirections
import com.mb.android.R
import com.mb.android.firmware.UpdateAvailableFragment
import com.mb.android.ui.common.DialogUtils
import app.ui.session.DeviceSettingsBinding

/**
 * mode and target are paired once and never change, so each instance serves a single control.
 */
class DeviceSettingsClickListener(private val target: Any, private val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                val fragment = target as DeviceSettingsFragment
                val device = (fragment.viewModel as DeviceSettingsViewModel).deviceLiveData.value
                // While no device is loaded the tap does nothing, because the sheet needs the
                // device in its arguments.
                if (device != null) {
                    val bundle = bundleOf(
                        "deviceArgs" to device,
                        "address" to (fragment.args as DeviceSettingsFragmentArgs).address
                    )
                    // Both result listeners are registered before the sheet is added, so results
                    // it sends soon after appearing reach FirmwareSheetCollapse and
                    // FirmwareSheetExpand. Registering again for the same key replaces the earlier
                    // listener.
                    fragment.setFragmentResultListener("closeFirmwareSheet", FirmwareSheetCollapse(fragment))
                    fragment.setFragmentResultListener("updateFirmwareLoaded", FirmwareSheetExpand(fragment))
                    val manager = fragment.parentFragmentManager
                    // The transaction ends with commitNow, so the remove and add run at once and
                    // the sheet exists when onClick returns.
                    val transaction = manager.beginTransaction()
                    // An earlier sheet under the same tag is removed, so a second tap does not stack one.
                    manager.findFragmentByTag("UpdateAvailableFragment")?.let { transaction.remove(it) }
                    // Added to the parent manager under the tag "UpdateAvailableFragment", into the
                    // screen's bottom sheet, with no back-stack entry.
                    transaction.add(fragment.bottomSheet!!.mBottomSheetLayout!!.id, UpdateAvailableFragment::class.java, bundle, "UpdateAvailableFragment").commitNow()
                }
            }

            1 -> {
                val fragment = target as DeviceSettingsFragment
                // The nav controller is looked up from the activity on each tap and stored on the
                // fragment before navigating.
                fragment.navController = com.google.firebase.UiHelpers.navController(fragment.requireActivity())
                fragment.navController.navigate(ActionOnlyNavDirections(R.id.action_Device_Settings_to_About_Device))
            }
            2 -> {
                val fragment = target as DeviceSettingsFragment
                fragment.context?.let {
                    // Nothing is removed at this point; RemoveDeviceDialogListener acts only when
                    // the positive button is pressed. If the fragment has no context, no dialog
                    // appears.
                    DialogUtils.showAlertDialog(
                        it,
                        fragment.resources.getString(R.string.text_device_settings_remove),
                        fragment.resources.getString(R.string.text_device_settings_remove_dialog_message),
                        fragment.resources.getString(R.string.text_remove),
                        positiveListener = RemoveDeviceDialogListener(fragment)
                    )
                }
            }
            3, 4, 5 -> {
                val fragment = target as DeviceSettingsFragment
                DeviceSettingsFragment.showErrorDialog(fragment)
            }
            6 -> {
                val fragment = target as DeviceSettingsFragment
                fragment.navController = com.google.firebase.UiHelpers.navController(fragment.requireActivity())
                fragment.navController.navigate(ActionOnlyNavDirections(R.id.action_Device_Settings_to_About_Device))
            }
            else -> {
                val binding = target as DeviceSettingsBinding
                // performClick runs the status view's own click listener, as a tap on it would.
                binding.bluetoothStatus.performClick()
            }
        }
    }
}
