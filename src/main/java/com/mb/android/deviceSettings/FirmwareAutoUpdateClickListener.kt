/*
 * The constructor's argument order picks the mode. With the switch first, mode 0 flips the switch
 * and then saves. With the fragment first, mode 1 saves the state the switch already has.
 */
package com.mb.android.deviceSettings

import android.view.View
import android.widget.Switch

/**
 * Saves the auto-update switch's state for the grill's address.
 */
class FirmwareAutoUpdateClickListener private constructor(private val mode: Int, private val fragment: DeviceSettingsFragment, val `switch`: Switch) :
    View.OnClickListener {

    constructor(`switch`: Switch, fragment: DeviceSettingsFragment) : this(0, fragment, `switch`)
    constructor(fragment: DeviceSettingsFragment, `switch`: Switch) : this(1, fragment, `switch`)

    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                // Flipping first means the new state is saved; for example, an unchecked switch
                // becomes checked and true is saved. Setting isChecked also fires any
                // checked-change listener on the switch.
                switch.apply { isChecked = !isChecked }
                (fragment.viewModel as DeviceSettingsViewModel).allowAutomaticFirmwareUpdates((fragment.args as DeviceSettingsFragmentArgs).address, switch.isChecked)
            }
            else -> {
                (fragment.viewModel as DeviceSettingsViewModel).allowAutomaticFirmwareUpdates((fragment.args as DeviceSettingsFragmentArgs).address, switch.isChecked)
            }
        }
    }
}
