/*
 * Offers no actions: it cannot be instantiated and its companion is empty.
 */
package com.mb.android.provisioning

class SearchingForDeviceFragmentDirections private constructor() {
    companion object
}
