/*
 * Empty holder: no navigation directions are defined for this fragment.
 */
package com.mb.android.provisioning

class SetupCompleteFragmentDirections private constructor() {
    companion object
}
