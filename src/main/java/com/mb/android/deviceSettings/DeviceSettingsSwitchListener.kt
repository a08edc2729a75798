/*
 * Passes a temperature unit switch change to the view model, which logs it and sends a units
 * command. Mode 0 also logs an event of its own first; any other mode skips it.
 */
package com.mb.android.deviceSettings

import android.widget.CompoundButton
import com.mb.domain.entities.analytics.AnalyticsTarget

class DeviceSettingsSwitchListener(private val fragment: DeviceSettingsFragment, private val mode: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(switch: CompoundButton, isChecked: Boolean) {
        // A checked switch selects Celsius (SettingsItemView shows squareSwitch inverted).
        when(mode) {
            0 -> {
                // Mode 0 therefore logs "device_settings_temp_unit" twice: here without
                // parameters, then in setTemperatureUnits with the unit.
                fragment.viewModel.logEvent("device_settings_temp_unit", null, AnalyticsTarget.GA)
                (fragment.viewModel as DeviceSettingsViewModel).setTemperatureUnits(isChecked)
            }
            else -> {
                (fragment.viewModel as DeviceSettingsViewModel).setTemperatureUnits(isChecked)
            }
        }
    }
}
