/*
 * Holds the single navigation argument of the device settings screen, the device address. It
 * converts the argument to and from a Bundle or a SavedStateHandle under the key "address". Both
 * readers throw IllegalArgumentException when the key is missing or maps to null, so a built
 * instance always has a non-null address.
 */
package com.mb.android.deviceSettings

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class DeviceSettingsFragmentArgs(
    val address: String,
) : NavArgs {
    fun toBundle(): Bundle =
        Bundle().apply {
            putString("address", this@DeviceSettingsFragmentArgs.address)
        }

    fun toSavedStateHandle(): SavedStateHandle =
        SavedStateHandle().apply {
            this["address"] = this@DeviceSettingsFragmentArgs.address
        }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DeviceSettingsFragmentArgs {
            // The class loader is set before any read, so values unparcelled from the bundle
            // resolve against the app's classes.
            bundle.classLoader = DeviceSettingsFragmentArgs::class.java.classLoader
            // The key is checked before its value, so a present key holding null gets a different
            // message from a missing key.
            return if (bundle.containsKey("address")) {
                val address = bundle.getString("address")
                if (address != null) {
                    DeviceSettingsFragmentArgs(address)
                } else {
                    throw IllegalArgumentException("Argument \"address\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"address\" is missing and does not have an android:defaultValue")
            }
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): DeviceSettingsFragmentArgs {
            // Same checks as fromBundle: a missing key and a null value throw different messages.
            return if (savedStateHandle.contains("address")) {
                val address: String? = savedStateHandle["address"]
                if (address != null) {
                    DeviceSettingsFragmentArgs(address)
                } else {
                    throw IllegalArgumentException("Argument \"address\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"address\" is missing and does not have an android:defaultValue")
            }
        }
    }
}
