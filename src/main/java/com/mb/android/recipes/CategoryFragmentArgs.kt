/*
 * Holds the single required FilterBundle argument of the category destination and converts it to
 * and from the two containers the navigation library uses, Bundle and SavedStateHandle. The
 * to-methods write the value under the "filterBundle" key, and the companion's from-methods read
 * that same key back, so each pair round-trips. Reading rejects a missing key or a stored null
 * with IllegalArgumentException. Both directions first check FilterBundle's class against
 * Parcelable and Serializable and throw UnsupportedOperationException if neither applies.
 */
package com.mb.android.recipes

import android.os.Bundle
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.mb.domain.entities.recipes.FilterBundle
import java.io.Serializable

@StabilityInferred(parameters = 0)
public data class CategoryFragmentArgs(
  public val filterBundle: FilterBundle
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    if (Parcelable::class.java.isAssignableFrom(FilterBundle::class.java)) {
      result.putParcelable("filterBundle", this.filterBundle as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(FilterBundle::class.java)) {
      result.putSerializable("filterBundle", this.filterBundle as Serializable)
    } else {
      throw UnsupportedOperationException(FilterBundle::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  /**
   * Builds a fresh handle on every call and holds only the one entry.
   */
  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(FilterBundle::class.java)) {
      result.set("filterBundle", this.filterBundle as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(FilterBundle::class.java)) {
      result.set("filterBundle", this.filterBundle as Serializable)
    } else {
      throw UnsupportedOperationException(FilterBundle::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): CategoryFragmentArgs {
      // The class loader is set before any read so that a Parcelable value can be unmarshalled
      // with this app's classes.
      bundle.setClassLoader(CategoryFragmentArgs::class.java.classLoader)
      val __filterBundle : FilterBundle?
      if (bundle.containsKey("filterBundle")) {
        if (Parcelable::class.java.isAssignableFrom(FilterBundle::class.java) ||
            Serializable::class.java.isAssignableFrom(FilterBundle::class.java)) {
          // The cast accepts null and leaves the null check to the next step. A value of another
          // type under this key fails the cast with ClassCastException.
          __filterBundle = bundle.get("filterBundle") as FilterBundle?
        } else {
          throw UnsupportedOperationException(FilterBundle::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__filterBundle == null) {
          throw IllegalArgumentException("Argument \"filterBundle\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"filterBundle\" is missing and does not have an android:defaultValue")
      }
      return CategoryFragmentArgs(__filterBundle)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): CategoryFragmentArgs {
      // Unlike fromBundle, this sets no class loader and takes the value from the handle as it is
      // stored, typed by the declared FilterBundle? variable.
      val __filterBundle : FilterBundle?
      if (savedStateHandle.contains("filterBundle")) {
        if (Parcelable::class.java.isAssignableFrom(FilterBundle::class.java) ||
            Serializable::class.java.isAssignableFrom(FilterBundle::class.java)) {
          __filterBundle = savedStateHandle.get("filterBundle")
        } else {
          throw UnsupportedOperationException(FilterBundle::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__filterBundle == null) {
          throw IllegalArgumentException("Argument \"filterBundle\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"filterBundle\" is missing and does not have an android:defaultValue")
      }
      return CategoryFragmentArgs(__filterBundle)
    }
  }
}
