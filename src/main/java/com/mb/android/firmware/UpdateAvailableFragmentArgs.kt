/*
 * Typed navigation arguments carrying one required SmokerDevice under the key "device", converted
 * to and from a Bundle or a SavedStateHandle. Each direction decides at run time how to store the
 * device: as Parcelable if SmokerDevice implements it, else as Serializable, else it throws
 * UnsupportedOperationException. The readers reject a missing key and a stored null with separate
 * IllegalArgumentException messages, so a successful read always yields a non-null device.
 */
package com.mb.android.firmware

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.mb.domain.entities.device.internalElements.SmokerDevice
import java.io.Serializable

data class UpdateAvailableFragmentArgs(
  val `device`: SmokerDevice,
) : NavArgs {
  /**
   * Parcelable is checked first, so a class implementing both interfaces is stored through
   * putParcelable.
   */
  public fun toBundle(): Bundle {
    val result = Bundle()
    if (Parcelable::class.java.isAssignableFrom(SmokerDevice::class.java)) {
      result.putParcelable("device", this.`device` as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(SmokerDevice::class.java)) {
      result.putSerializable("device", this.`device` as Serializable)
    } else {
      throw UnsupportedOperationException(SmokerDevice::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  /**
   * Same type choice as toBundle, but the value goes into a new SavedStateHandle.
   */
  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(SmokerDevice::class.java)) {
      result.set("device", this.`device` as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(SmokerDevice::class.java)) {
      result.set("device", this.`device` as Serializable)
    } else {
      throw UnsupportedOperationException(SmokerDevice::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): UpdateAvailableFragmentArgs {
      // Points the bundle at this class's loader so the app's SmokerDevice class can be rebuilt
      // when the bundle is unparceled.
      bundle.classLoader = UpdateAvailableFragmentArgs::class.java.classLoader
      val __device : SmokerDevice?
      if (bundle.containsKey("device")) {
        if (Parcelable::class.java.isAssignableFrom(SmokerDevice::class.java) ||
            Serializable::class.java.isAssignableFrom(SmokerDevice::class.java)) {
          // The type check only guards storability; a value of another type under "device" fails
          // this cast with ClassCastException.
          __device = bundle.get("device") as SmokerDevice?
        } else {
          throw UnsupportedOperationException(SmokerDevice::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key holding null passes containsKey but is rejected here.
        if (__device == null) {
          throw IllegalArgumentException("Argument \"device\" is marked as non-null but was passed a null value.")
        }
      } else {
        // An absent key fails even though the value type allows null.
        throw IllegalArgumentException("Required argument \"device\" is missing and does not have an android:defaultValue")
      }
      return UpdateAvailableFragmentArgs(__device)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): UpdateAvailableFragmentArgs {
      val __device : SmokerDevice?
      if (savedStateHandle.contains("device")) {
        if (Parcelable::class.java.isAssignableFrom(SmokerDevice::class.java) ||
            Serializable::class.java.isAssignableFrom(SmokerDevice::class.java)) {
          // Unlike fromBundle, no class loader is set before reading.
          __device = savedStateHandle.get<SmokerDevice?>("device")
        } else {
          throw UnsupportedOperationException(SmokerDevice::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // As in fromBundle, a stored null is rejected after the key check.
        if (__device == null) {
          throw IllegalArgumentException("Argument \"device\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"device\" is missing and does not have an android:defaultValue")
      }
      return UpdateAvailableFragmentArgs(__device)
    }
  }
}
