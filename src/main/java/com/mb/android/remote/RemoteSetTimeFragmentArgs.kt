/*
 * Carries the single required navigation argument currentSmokerTime between a Bundle or
 * SavedStateHandle and a typed object. toBundle and toSavedStateHandle write the value under the
 * key "currentSmokerTime". The companion's fromBundle and fromSavedStateHandle read the same key
 * back and throw IllegalArgumentException when it is absent, so both directions must keep that key
 * string in step.
 */
package com.mb.android.remote

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class RemoteSetTimeFragmentArgs(
    val currentSmokerTime: Int
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("currentSmokerTime", this.currentSmokerTime)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("currentSmokerTime", this.currentSmokerTime)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RemoteSetTimeFragmentArgs {
            // The class loader is set before any read so the Bundle unparcels its contents with
            // this class's loader.
            bundle.setClassLoader(RemoteSetTimeFragmentArgs::class.java.classLoader)
            val __currentSmokerTime: Int
            // containsKey is checked first because getInt returns 0 for a missing key, which would
            // hide an absent argument behind a valid-looking time.
            if (bundle.containsKey("currentSmokerTime")) {
                __currentSmokerTime = bundle.getInt("currentSmokerTime")
            } else {
                throw IllegalArgumentException("Required argument \"currentSmokerTime\" is missing and does not have an android:defaultValue")
            }
            return RemoteSetTimeFragmentArgs(__currentSmokerTime)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): RemoteSetTimeFragmentArgs {
            val __currentSmokerTime: Int?
            if (savedStateHandle.contains("currentSmokerTime")) {
                __currentSmokerTime = savedStateHandle["currentSmokerTime"]
                // A key that is present but holds null is rejected separately, since the Int field
                // cannot hold null.
                if (__currentSmokerTime == null) {
                    throw IllegalArgumentException("Argument \"currentSmokerTime\" of type integer does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"currentSmokerTime\" is missing and does not have an android:defaultValue")
            }
            return RemoteSetTimeFragmentArgs(__currentSmokerTime)
        }
    }
}
