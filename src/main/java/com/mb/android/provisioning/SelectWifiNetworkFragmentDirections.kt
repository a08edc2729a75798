package com.mb.android.provisioning

/**
 * Holds no navigation actions, and the private constructor prevents instantiation.
 */
class SelectWifiNetworkFragmentDirections private constructor() {
  companion object {
  }
}
