/*
 * Declares no actions: the private constructor and empty companion allow no instances.
 */
package com.mb.android.provisioning

class ConnectToDeviceFragmentDirections private constructor() {
    companion object
}
