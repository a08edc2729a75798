/*
 * Supplies the single navigation action out of the naming screen as argument-free directions; the
 * private constructor leaves only the companion factory usable.
 */
package com.mb.android.provisioning

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.mb.android.R

class NameYourDeviceFragmentDirections private constructor() {
    companion object {
        fun actionToOvenBroadcasted(): NavDirections =
            ActionOnlyNavDirections(R.id.action_to_ovenBroadcasted)

    }
}
