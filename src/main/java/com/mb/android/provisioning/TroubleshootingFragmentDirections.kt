/*
 * Declares no navigation actions; the private constructor and empty companion offer nothing to
 * call.
 */
package com.mb.android.provisioning

class TroubleshootingFragmentDirections private constructor() {
    companion object {
    }
}
