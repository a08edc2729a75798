package com.mb.android.devices

import android.content.Intent
import android.net.Uri
import android.view.View
import com.mb.android.base.BaseFragment
import com.mb.android.recipes.RecipesFragmentDirections
import com.mb.domain.entities.recipes.Recipe

/**
 * Kind 5 opens the url value from the fragment target; kind 9 opens the recipe value's details
 * from the fragment target; any other kind passes the target item to the value callback, if there is one.
 */
class ActionClickListener(private val kind: Int, private val value: Any?, private val target: Any?) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            5 -> (target as BaseFragment<*>).startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(value as String)))
            // the recipes screen's own action, which writes the detail's filterBundle (null) with the id
            9 -> (target as BaseFragment<*>).navController.navigate(RecipesFragmentDirections.actionToRecipeDetail((value as Recipe).id))
            else -> @Suppress("UNCHECKED_CAST") (value as ((Any?) -> Unit)?)?.invoke(target)
        }
    }
}
