/*
 * Holds this screen's single navigation argument, a nullable MAC address, and converts it to and
 * from a `Bundle` or `SavedStateHandle` under the key `"macAddress"`. The key must be present when
 * reading, but its value may be null.
 */
package com.mb.android.sessionGraph

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class ViewSessionsFragmentArgs(
    val macAddress: String?
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("macAddress", this.macAddress)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("macAddress", this.macAddress)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ViewSessionsFragmentArgs {
            // Sets the loader before reading, so stored values are unparcelled with this class's
            // loader.
            bundle.setClassLoader(ViewSessionsFragmentArgs::class.java.classLoader)
            val __macAddress : String?
            if (bundle.containsKey("macAddress")) {
                __macAddress = bundle.getString("macAddress")
            } else {
                throw IllegalArgumentException("Required argument \"macAddress\" is missing and does not have an android:defaultValue")
            }
            return ViewSessionsFragmentArgs(__macAddress)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
            ViewSessionsFragmentArgs {
            val __macAddress : String?
            if (savedStateHandle.contains("macAddress")) {
                __macAddress = savedStateHandle["macAddress"]
            } else {
                throw IllegalArgumentException("Required argument \"macAddress\" is missing and does not have an android:defaultValue")
            }
            return ViewSessionsFragmentArgs(__macAddress)
        }
    }
}
