/*
 * Describes the navigation from the category screen to the recipe detail screen, carrying a recipe
 * id and an optional filter bundle. arguments writes them under "recipeId" and "filterBundle", the
 * same keys RecipeDetailFragmentArgs.fromBundle reads back, so renaming a key on one side breaks
 * the other.
 */
package com.mb.android.recipes

import com.mb.android.R
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.mb.domain.entities.recipes.FilterBundle
import java.io.Serializable

public class ActionCategoryFragmentToRecipeDetailFragment(
  public val recipeId: String,
  public val filterBundle: FilterBundle?,
) : NavDirections {
  override val actionId: Int = R.id.action_CategoryFragment_to_RecipeDetailFragment

  override val arguments: Bundle
    @Suppress("CAST_NEVER_SUCCEEDS")
    get() {
      val result = Bundle()
      result.putString("recipeId", this.recipeId)
      // Parcelable is checked before Serializable, so a FilterBundle that implements both is
      // written as Parcelable. If it implements neither, every read of arguments throws.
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

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other == null || this::class != other::class) return false

    other as ActionCategoryFragmentToRecipeDetailFragment

    if (recipeId != other.recipeId) return false
    if (filterBundle != other.filterBundle) return false

    return true
  }

  override fun hashCode(): Int {
    // Combines recipeId and filterBundle with the factor 31, with 0 standing for a null bundle.
    var result = recipeId.hashCode()
    result = 31 * result + (filterBundle?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String =
      "ActionCategoryFragmentToRecipeDetailFragment(recipeId=$recipeId, filterBundle=$filterBundle)"
}
