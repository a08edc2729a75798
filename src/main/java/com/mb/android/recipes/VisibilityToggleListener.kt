/*
 * Click handler that expands or collapses one of two lists on the recipe detail screen and swaps
 * the matching arrow icon. Section 0 toggles the ingredients recycler; any other value toggles the
 * instructions recycler. The list is read through fragment.binding, which must be non-null at
 * click time. The arrow is set through the binding passed in.
 */
package com.mb.android.recipes

import android.view.View
import com.mb.android.R
import com.mb.android.databinding.FragmentRecipeDetailBinding

// section 0 toggles the first expandable content, any other value the second
class VisibilityToggleListener(val fragment: RecipeDetailFragment, val binding: FragmentRecipeDetailBinding, val section: Int):View.OnClickListener {
    override fun onClick(v: View?) {
        when (section) {
            0 -> {
                // A list that is GONE is shown and gets the minimize icon. A visible or absent
                // list is hidden and gets the expand icon.
                if(fragment.binding!!.recyclerIngredients!=null && fragment.binding!!.recyclerIngredients!!.visibility == View.GONE){
                    fragment.binding!!.recyclerIngredients?.visibility = View.VISIBLE
                    binding.imgArrowIngredients.setImageResource(R.drawable.minimize)
                }
                else{
                    fragment.binding!!.recyclerIngredients?.visibility = View.GONE
                    binding.imgArrowIngredients.setImageResource(R.drawable.expand)
                }
            }
            else -> {
                if(fragment.binding!!.recyclerInstructions!=null && fragment.binding!!.recyclerInstructions!!.visibility == View.GONE){
                    fragment.binding!!.recyclerInstructions?.visibility = View.VISIBLE
                    binding.imgArrowInstructions.setImageResource(R.drawable.minimize)
                }
                else{
                    fragment.binding!!.recyclerInstructions?.visibility = View.GONE
                    binding.imgArrowInstructions.setImageResource(R.drawable.expand)
                }
            }
        }

    }
}
