package com.mb.android.provisioning

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.mb.android.R

/**
 * The private constructor prevents instantiation; directions come from the companion.
 */
class SelectWifiNetworkFragmentDirections private constructor() {
  companion object {
    fun actionApPinNameToConnected(): NavDirections =
      ActionOnlyNavDirections(R.id.action_apPinName_to_connected)
  }
}
