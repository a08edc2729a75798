/*
 * Dispatches a click by type code: 0 or 1 opens the fragment's add-device flow, and any other
 * value calls the adapter's onRetry.
 */
package com.mb.android.devices

import android.view.View

class ActionClickListener2(private val listener: Any, private val type: Int): View.OnClickListener {
    override fun onClick(v: View?) {
        when(type) {
            0 -> (listener as DevicesFragment).openAddDeviceFlow()
            1 -> (listener as DevicesFragment).openAddDeviceFlow()
            else -> (listener as DevicesAdapter).onRetry()
        }
    }
}
