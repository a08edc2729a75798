/*
 * Carries the single navigation argument, deviceModel, into this screen and converts it to and
 * from a Bundle or a SavedStateHandle under the key "deviceModel". Writing picks Parcelable first,
 * then Serializable, by checking the LegacyDeviceModel class rather than the instance. Reading
 * accepts either form. A missing key falls back to UNKNOWN, and a key holding null throws
 * IllegalArgumentException. A class implementing neither interface throws
 * UnsupportedOperationException on read.
 */
package com.mb.android.provisioning

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.mb.domain.entities.device.internalElements.LegacyDeviceModel
import java.io.Serializable

/**
 * The UNKNOWN default lets the screen open with no argument at all.
 */
data class SearchingForDeviceFragmentArgs(
    val deviceModel: LegacyDeviceModel = LegacyDeviceModel.UNKNOWN
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // If the class matched neither interface, the returned Bundle would be empty, and
        // fromBundle would then read it back as UNKNOWN.
        if (Parcelable::class.java.isAssignableFrom(LegacyDeviceModel::class.java)) {
            result.putParcelable("deviceModel", this.deviceModel as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(LegacyDeviceModel::class.java)) {
            result.putSerializable("deviceModel", this.deviceModel as Serializable)
        }
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(LegacyDeviceModel::class.java)) {
            result.set("deviceModel", this.deviceModel as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(LegacyDeviceModel::class.java)) {
            result.set("deviceModel", this.deviceModel as Serializable)
        }
        return result
    }

    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): SearchingForDeviceFragmentArgs {
            // Setting the class loader lets the stored Parcelable or Serializable value be
            // resolved when the Bundle is unmarshalled.
            bundle.setClassLoader(SearchingForDeviceFragmentArgs::class.java.classLoader)
            val __deviceModel : LegacyDeviceModel?
            if (bundle.containsKey("deviceModel")) {
                if (Parcelable::class.java.isAssignableFrom(LegacyDeviceModel::class.java) ||
                        Serializable::class.java.isAssignableFrom(LegacyDeviceModel::class.java)) {
                    // The untyped Bundle.get is deprecated, hence the suppression. The cast is to
                    // a nullable type so that a stored null reaches the check below instead of
                    // failing in the cast.
                    __deviceModel = bundle.get("deviceModel") as LegacyDeviceModel?
                    if (__deviceModel == null) {
                        throw IllegalArgumentException("Argument \"deviceModel\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(LegacyDeviceModel::class.java.name
                            + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // This matches the constructor default, so a missing key gives the same result as
                // constructing with no argument.
                __deviceModel = LegacyDeviceModel.UNKNOWN
            }
            return SearchingForDeviceFragmentArgs(__deviceModel)
        }


        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SearchingForDeviceFragmentArgs {
            val __deviceModel : LegacyDeviceModel?
            if (savedStateHandle.contains("deviceModel")) {
                if (Parcelable::class.java.isAssignableFrom(LegacyDeviceModel::class.java) ||
                        Serializable::class.java.isAssignableFrom(LegacyDeviceModel::class.java)) {
                    // The generic getter takes its type from the declared variable, so no explicit
                    // cast appears here.
                    __deviceModel = savedStateHandle["deviceModel"]
                    if (__deviceModel == null) {
                        throw IllegalArgumentException("Argument \"deviceModel\" is marked as non-null but was passed a null value")
                    }
                } else {
                    throw UnsupportedOperationException(LegacyDeviceModel::class.java.name
                            + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __deviceModel = LegacyDeviceModel.UNKNOWN
            }
            return SearchingForDeviceFragmentArgs(__deviceModel)
        }
    }
}
