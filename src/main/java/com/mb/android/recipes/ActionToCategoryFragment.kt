/*
 * Describes one navigation action that carries a FilterBundle. The action id picks the target in
 * the navigation graph, and the arguments getter builds a new Bundle on each read with the value
 * under the "filterBundle" key. Equality and hashing depend only on filterBundle.
 */
package com.mb.android.recipes

import com.mb.android.R
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.mb.domain.entities.recipes.FilterBundle
import java.io.Serializable

public class ActionToCategoryFragment(
  public val filterBundle: FilterBundle
) : NavDirections {
  override public val actionId: Int = R.id.action_toCategoryFragment

  override public val arguments: Bundle
    get() {
      val result = Bundle()
      // The check runs against the declared FilterBundle class, not the instance, so every call
      // takes the same branch. If FilterBundle is neither Parcelable nor Serializable, reading
      // arguments throws.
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

  override public fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other == null || other !is ActionToCategoryFragment) return false
    if (this.filterBundle != other.filterBundle) return false
    return true
  }

  override public fun hashCode(): Int {
    return filterBundle.hashCode()
  }

  override public fun toString(): String =
      "ActionRecipesFragmentToCategoryFragment(filterBundle=$filterBundle)"
}
