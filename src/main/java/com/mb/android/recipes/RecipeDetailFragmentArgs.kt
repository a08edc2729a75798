/*
 * Holds the recipe detail screen's arguments, a required recipe id and a filter bundle, and
 * converts them to and from a Bundle or a SavedStateHandle. The to-methods write, and the
 * from-methods read, the same two keys, so values round-trip either way; these keys also match
 * those written by ActionCategoryFragmentToRecipeDetailFragment. When reading, both keys must be
 * present: recipeId must also be non-null, while filterBundle may hold null. How FilterBundle is
 * stored depends on whether it implements Parcelable or Serializable, and a type implementing
 * neither makes every conversion throw.
 */
package com.mb.android.recipes

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.mb.domain.entities.recipes.FilterBundle
import java.io.Serializable

public data class RecipeDetailFragmentArgs(
  public val recipeId: String,
  public val filterBundle: FilterBundle?,
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("recipeId", this.recipeId)
    // The Parcelable branch wins when FilterBundle implements both interfaces. A null bundle is
    // still written under its key, so fromBundle finds the key.
    if (Parcelable::class.java.isAssignableFrom(FilterBundle::class.java)) {
      result.putParcelable("filterBundle", this.filterBundle as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(FilterBundle::class.java)) {
      result.putSerializable("filterBundle", this.filterBundle as Serializable?)
    } else {
      throw UnsupportedOperationException(FilterBundle::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  /**
   * Uses the same layout as toBundle, but for a SavedStateHandle, which a view model can receive
   * to read these arguments.
   */
  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("recipeId", this.recipeId)
    if (Parcelable::class.java.isAssignableFrom(FilterBundle::class.java)) {
      result.set("filterBundle", this.filterBundle as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(FilterBundle::class.java)) {
      result.set("filterBundle", this.filterBundle as Serializable?)
    } else {
      throw UnsupportedOperationException(FilterBundle::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): RecipeDetailFragmentArgs {
      // Sets the class loader before any read so that a Parcelable FilterBundle can be rebuilt
      // with the app's classes.
      bundle.setClassLoader(RecipeDetailFragmentArgs::class.java.classLoader)
      val __recipeId : String?
      if (bundle.containsKey("recipeId")) {
        __recipeId = bundle.getString("recipeId")
        // A key holding null fails the same way as a missing key, since recipeId is not nullable.
        if (__recipeId == null) {
          throw IllegalArgumentException("Argument \"recipeId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"recipeId\" is missing and does not have an android:defaultValue")
      }
      val __filterBundle : FilterBundle?
      if (bundle.containsKey("filterBundle")) {
        if (Parcelable::class.java.isAssignableFrom(FilterBundle::class.java) ||
            Serializable::class.java.isAssignableFrom(FilterBundle::class.java)) {
          // An explicit null stored under the key gives a null filterBundle; a missing key throws
          // below.
          __filterBundle = bundle.get("filterBundle") as FilterBundle?
        } else {
          throw UnsupportedOperationException(FilterBundle::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"filterBundle\" is missing and does not have an android:defaultValue")
      }
      return RecipeDetailFragmentArgs(__recipeId, __filterBundle)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): RecipeDetailFragmentArgs {
      val __recipeId : String?
      if (savedStateHandle.contains("recipeId")) {
        __recipeId = savedStateHandle["recipeId"]
        if (__recipeId == null) {
          throw IllegalArgumentException("Argument \"recipeId\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"recipeId\" is missing and does not have an android:defaultValue")
      }
      val __filterBundle : FilterBundle?
      if (savedStateHandle.contains("filterBundle")) {
        if (Parcelable::class.java.isAssignableFrom(FilterBundle::class.java) ||
            Serializable::class.java.isAssignableFrom(FilterBundle::class.java)) {
          __filterBundle = savedStateHandle["filterBundle"]
        } else {
          throw UnsupportedOperationException(FilterBundle::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"filterBundle\" is missing and does not have an android:defaultValue")
      }
      return RecipeDetailFragmentArgs(__recipeId, __filterBundle)
    }
  }
}
