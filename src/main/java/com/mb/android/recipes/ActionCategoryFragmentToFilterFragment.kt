/*
 * Describes the navigation from the category screen to the filter screen, carrying a filter
 * bundle, the main filter names and a preset filter string. The navigation controller reads
 * actionId and arguments. arguments builds a fresh Bundle on every read, storing filterBundle as
 * Parcelable or Serializable depending on what FilterBundle implements. equals, hashCode and
 * toString cover the same three values.
 */
package com.mb.android.recipes

import com.mb.android.R
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.mb.domain.entities.recipes.FilterBundle
import java.io.Serializable

public class ActionCategoryFragmentToFilterFragment(
  public val filterBundle: FilterBundle?,
  public val mainFilter: Array<String>,
  public val presetFilter: String?,
) : NavDirections {
  override val actionId: Int = R.id.action_categoryFragment_to_filterFragment

  override val arguments: Bundle
    @Suppress("CAST_NEVER_SUCCEEDS")
    get() {
      val result = Bundle()
      // The check is on the class, not the value, so a null filterBundle is still stored under its
      // key.
      if (Parcelable::class.java.isAssignableFrom(FilterBundle::class.java)) {
        result.putParcelable("filterBundle", this.filterBundle as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(FilterBundle::class.java)) {
        result.putSerializable("filterBundle", this.filterBundle as Serializable?)
      } else {
        throw UnsupportedOperationException(FilterBundle::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      result.putStringArray("mainFilter", this.mainFilter)
      result.putString("presetFilter", this.presetFilter)
      return result
    }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other == null || this::class != other::class) return false

    other as ActionCategoryFragmentToFilterFragment

    if (filterBundle != other.filterBundle) return false
    if (mainFilter != other.mainFilter) return false
    if (presetFilter != other.presetFilter) return false

    return true
  }

  override fun hashCode(): Int {
    var result = filterBundle?.hashCode() ?: 0
    // The array is hashed by its elements, so two arrays with the same content give the same hash.
    result = 31 * result + mainFilter.contentHashCode()
    result = 31 * result + (presetFilter?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String =
      "ActionCategoryFragmentToFilterFragment(filterBundle=$filterBundle, mainFilter=${mainFilter.contentToString()}, presetFilter=$presetFilter)"
}
