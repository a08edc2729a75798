/*
 * An uninstantiable holder whose companion object declares no navigation actions.
 */
package com.mb.android.provisioning

class SelectDeviceFamilyFragmentDirections private constructor() {
  companion object {
  }
}
