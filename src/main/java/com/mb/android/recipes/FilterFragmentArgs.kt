/*
 * Carries the filter destination's three arguments: a nullable FilterBundle, a required string
 * array mainFilter and an optional presetFilter. It maps them to and from Bundle and
 * SavedStateHandle under keys equal to the property names. Reading requires the filterBundle and
 * mainFilter keys to be present. filterBundle may hold null, but mainFilter may not. presetFilter
 * falls back to its default only when its key is absent.
 */
package com.mb.android.recipes

import android.os.Bundle
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.mb.domain.entities.recipes.FilterBundle
import java.io.Serializable

/**
 * Data-class equality compares mainFilter by array reference, so two instances holding arrays with
 * equal contents are not equal. The presetFilter default is the two-character text of two double
 * quotes, not an empty string.
 */
@StabilityInferred(parameters = 0)
public data class FilterFragmentArgs(
  public val filterBundle: FilterBundle?,
  public val mainFilter: Array<String>,
  public val presetFilter: String? = "\"\""
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    if (Parcelable::class.java.isAssignableFrom(FilterBundle::class.java)) {
      // The nullable cast lets a null filterBundle be stored, which keeps the key present for
      // fromBundle.
      result.putParcelable("filterBundle", this.filterBundle as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(FilterBundle::class.java)) {
      result.putSerializable("filterBundle", this.filterBundle as Serializable?)
    } else {
      throw UnsupportedOperationException(FilterBundle::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    result.putStringArray("mainFilter", this.mainFilter)
    // A null presetFilter is still written, so the key exists and fromBundle returns null rather
    // than the default.
    result.putString("presetFilter", this.presetFilter)
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(FilterBundle::class.java)) {
      result.set("filterBundle", this.filterBundle as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(FilterBundle::class.java)) {
      result.set("filterBundle", this.filterBundle as Serializable?)
    } else {
      throw UnsupportedOperationException(FilterBundle::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    result.set("mainFilter", this.mainFilter)
    result.set("presetFilter", this.presetFilter)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): FilterFragmentArgs {
      bundle.setClassLoader(FilterFragmentArgs::class.java.classLoader)
      val __filterBundle : FilterBundle?
      if (bundle.containsKey("filterBundle")) {
        if (Parcelable::class.java.isAssignableFrom(FilterBundle::class.java) ||
            Serializable::class.java.isAssignableFrom(FilterBundle::class.java)) {
          __filterBundle = bundle.get("filterBundle") as FilterBundle?
        } else {
          throw UnsupportedOperationException(FilterBundle::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"filterBundle\" is missing and does not have an android:defaultValue")
      }
      val __mainFilter : Array<String>?
      if (bundle.containsKey("mainFilter")) {
        // getStringArray also returns null if the key holds a value of another type, so that case
        // fails with the same non-null error.
        __mainFilter = bundle.getStringArray("mainFilter")
        if (__mainFilter == null) {
          throw IllegalArgumentException("Argument \"mainFilter\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"mainFilter\" is missing and does not have an android:defaultValue")
      }
      val __presetFilter : String?
      if (bundle.containsKey("presetFilter")) {
        __presetFilter = bundle.getString("presetFilter")
      } else {
        __presetFilter = "\"\""
      }
      return FilterFragmentArgs(__filterBundle, __mainFilter, __presetFilter)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): FilterFragmentArgs {
      val __filterBundle : FilterBundle?
      if (savedStateHandle.contains("filterBundle")) {
        if (Parcelable::class.java.isAssignableFrom(FilterBundle::class.java) ||
            Serializable::class.java.isAssignableFrom(FilterBundle::class.java)) {
          __filterBundle = savedStateHandle.get("filterBundle")
        } else {
          throw UnsupportedOperationException(FilterBundle::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"filterBundle\" is missing and does not have an android:defaultValue")
      }
      val __mainFilter : Array<String>?
      if (savedStateHandle.contains("mainFilter")) {
        __mainFilter = savedStateHandle.get("mainFilter")
        if (__mainFilter == null) {
          throw IllegalArgumentException("Argument \"mainFilter\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"mainFilter\" is missing and does not have an android:defaultValue")
      }
      val __presetFilter : String?
      if (savedStateHandle.contains("presetFilter")) {
        __presetFilter = savedStateHandle["presetFilter"]
      } else {
        __presetFilter = "\"\""
      }
      return FilterFragmentArgs(__filterBundle, __mainFilter, __presetFilter)
    }
  }
}
