package com.mb.android.deviceSettings

import android.view.View
import android.widget.Switch
import kotlin.jvm.internal.Ref

/**
 * The switch is read from the Ref at click time, so it can be set after this listener is built.
 * The element must hold a Switch or the cast throws.
 */
class FirmwareAutoUpdateClickListener private constructor(private val mode: Int, private val fragment: DeviceSettingsFragment, val `switch`: Ref.ObjectRef<Any?>) :
    View.OnClickListener {

    /**
     * Argument order picks the mode: switch first gives mode 0, fragment first gives mode 1.
     */
    constructor(`switch`: Ref.ObjectRef<Any?>, fragment: DeviceSettingsFragment) : this(0, fragment, `switch`)
    constructor(fragment: DeviceSettingsFragment, `switch`: Ref.ObjectRef<Any?>) : this(1, fragment, `switch`)

    override fun onClick(v: View?) {
        when (mode) {
            // Mode 0 flips the switch itself and then saves the new state. Mode 1 saves the state
            // as it already is.
            0 -> {
                (switch.element as Switch).apply { isChecked = !isChecked }
                (fragment.viewModel as DeviceSettingsViewModel).allowAutomaticFirmwareUpdates((fragment.args as DeviceSettingsFragmentArgs).address, (switch.element as Switch).isChecked)
            }
            else -> {
                (fragment.viewModel as DeviceSettingsViewModel).allowAutomaticFirmwareUpdates((fragment.args as DeviceSettingsFragmentArgs).address, (switch.element as Switch).isChecked)
            }
        }
    }
}
