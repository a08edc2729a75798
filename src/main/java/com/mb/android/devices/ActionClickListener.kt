package com.mb.android.devices

import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.mb.android.recipes.RecipesFragmentDirections
import com.mb.domain.entities.recipes.Recipe

/** Type 9: item is the Recipe whose detail the fragment opens. */
class ActionClickListener(private val type: Int, private val item: Any?, private val fragment: Fragment) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            9 -> fragment.findNavController()
                .navigate(RecipesFragmentDirections.actionToRecipeDetail((item as Recipe).id))
        }
    }
}
