/*
 * Carries the familyId navigation argument for the device-selection screen and converts it to and
 * from a Bundle or a SavedStateHandle under the key "familyId".
 */
package com.mb.android.provisioning

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class SelectYourDeviceFragmentArgs(
    val familyId: String?,
) : NavArgs {
    /**
     * Writes the key even when familyId is null, so fromBundle accepts the result.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("familyId", this.familyId)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result["familyId"] = this.familyId
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SelectYourDeviceFragmentArgs {
            bundle.setClassLoader(SelectYourDeviceFragmentArgs::class.java.classLoader)
            val __familyId : String?
            if (bundle.containsKey("familyId")) {
                __familyId = bundle.getString("familyId")
            } else {
                throw IllegalArgumentException("Required argument \"familyId\" is missing and does not have an android:defaultValue")
            }
            return SelectYourDeviceFragmentArgs(__familyId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SelectYourDeviceFragmentArgs {
            val __familyId : String?
            if (savedStateHandle.contains("familyId")) {
                __familyId = savedStateHandle["familyId"]
            } else {
                throw IllegalArgumentException("Required argument \"familyId\" is missing and does not have an android:defaultValue")
            }
            return SelectYourDeviceFragmentArgs(__familyId)
        }
    }
}
