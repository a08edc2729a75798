/*
 * Navigation action to the recipe detail destination that carries a recipe id and always writes a
 * null "filterBundle" entry next to it, so that key is present in the arguments. Two instances are
 * equal exactly when their recipe ids match.
 */
package com.mb.android.recipes

import com.mb.android.R
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.mb.domain.entities.recipes.FilterBundle
import java.io.Serializable

public class ActionToRecipeDetailFragment(
  public val recipeId: String
) : NavDirections {
  override public val actionId: Int = R.id.action_toRecipeDetailFragment

  override public val arguments: Bundle
    get() {
      val result = Bundle()
      result.putString("recipeId", this.recipeId)
      // Storing null still goes through the type check, so reading arguments throws if
      // FilterBundle is neither Parcelable nor Serializable, even though no bundle is passed.
      if (Parcelable::class.java.isAssignableFrom(FilterBundle::class.java)) {
        result.putParcelable("filterBundle", null as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(FilterBundle::class.java)) {
        result.putSerializable("filterBundle", null as Serializable?)
      } else {
        throw UnsupportedOperationException(FilterBundle::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }

  override public fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other == null || other !is ActionToRecipeDetailFragment) return false
    if (this.recipeId != other.recipeId) return false
    return true
  }

  /**
   * Example: a recipeId whose hashCode is 7 gives 217.
   */
  override public fun hashCode(): Int {
    // The filterBundle argument is always null and adds 0
    return recipeId.hashCode() * 31
  }

  override public fun toString(): String =
      "ActionRecipesFragmentToRecipeDetailFragment(recipeId=$recipeId, filterBundle=null)"
}
