/*
 * Navigation directions that carry one FilterBundle to the category screen. Each read of arguments
 * builds a new Bundle, and it chooses Parcelable or Serializable storage from a runtime class
 * check. Equality, hash code and text all depend only on filterBundle.
 */
package com.mb.android.profile

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.mb.android.R
import com.mb.domain.entities.recipes.FilterBundle
import java.io.Serializable

class ProfileToCategoryDirections constructor(
  val filterBundle: FilterBundle) : NavDirections {

  override val actionId: Int = R.id.action_profileFragment_to_categoryFragment

  override val arguments: Bundle
    get() {
    val result = Bundle()
    // Parcelable is checked first, so a class that implements both is stored as Parcelable.
    if (Parcelable::class.java.isAssignableFrom(FilterBundle::class.java)) {
      result.putParcelable("filterBundle", this.filterBundle as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(FilterBundle::class.java)) {
      result.putSerializable("filterBundle", this.filterBundle as Serializable)
    } else {
      // This is thrown when arguments is read during navigation, not when the object is created.
      throw UnsupportedOperationException(FilterBundle::class.java.name +" must implement Parcelable or Serializable or must be an Enum."
      )
    }
    return result
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ProfileToCategoryDirections) return false
    val otherCast = other as ProfileToCategoryDirections
    if (this.filterBundle != otherCast.filterBundle) return false
    return true
  }

  override fun hashCode(): Int {
    return this.filterBundle.hashCode()
  }

  override fun toString(): String {
    return "ActionProfileFragmentToCategoryFragment(filterBundle=" + this.filterBundle + ")"
  }
}
