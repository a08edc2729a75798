package com.mb.android.recipes

import android.view.View
import databinding.RecipeDetailBinding

// section 0 toggles the first expandable content, any other value the second
class VisibilityToggleListener(val fragment: RecipeDetailFragment, val binding: RecipeDetailBinding, val section: Int):View.OnClickListener {
    /**
     * This listener reads visibility from the fragment's binding but changes icons on the binding
     * it was given.
     */
    override fun onClick(v: View?) {
        when (section) {
            0 -> {
                // A null content view goes to the else branch, which only resets the icon to
                // expand. A null fragment binding throws.
                if(fragment.binding!!.expandableContent!=null && fragment.binding!!.expandableContent!!.visibility == View.GONE){
                    fragment.binding!!.expandableContent?.visibility = View.VISIBLE
                    binding.expandIcon.setImageResource(R.drawable.minimize)
                }
                else{
                    fragment.binding!!.expandableContent?.visibility = View.GONE
                    binding.expandIcon.setImageResource(R.drawable.expand)
                }
            }
            else -> {
                if(fragment.binding!!.secondaryExpandableContent!=null && fragment.binding!!.secondaryExpandableContent!!.visibility == View.GONE){
                    fragment.binding!!.secondaryExpandableContent?.visibility = View.VISIBLE
                    binding.secondaryExpandIcon.setImageResource(R.drawable.minimize)
                }
                else{
                    fragment.binding!!.secondaryExpandableContent?.visibility = View.GONE
                    binding.secondaryExpandIcon.setImageResource(R.drawable.expand)
                }
            }
        }

    }
}
