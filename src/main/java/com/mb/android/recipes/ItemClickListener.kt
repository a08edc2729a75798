/*
 * Routes one View click to one of three actions chosen by clickType, casting its three untyped
 * arguments to what that action needs. Type 0 toggles the clicked SelectableItem in a
 * ProductListAdapter, redraws and calls its callback. Type 1 passes a Recipe and the holder's
 * position to a RecipesAdapter. Any other value runs a dialog action and dismisses the dialog only
 * when the enable check returns true.
 */
package com.mb.android.recipes

import android.view.View
import com.mb.android.provisioning.ProductListAdapter
import com.mb.android.ui.common.DialogHolder
import com.mb.domain.entities.recipes.Recipe

class ItemClickListener(val target: Any, val viewHolder: Any, val item: Any, val clickType: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(clickType) {
            0 -> {
                val listHandler = (target as ProductListAdapter)
                val pViewHolder = viewHolder as ProvisioningItemViewHolder
                val pItem = item as SelectableItem
                (listHandler.items[pViewHolder.layoutPosition] as SelectableItem).selected = !(listHandler.items[pViewHolder.layoutPosition] as SelectableItem).selected
                listHandler.notifyDataSetChanged()
                listHandler.callback?.invoke(pItem)
            }
            1 -> {
                val recipeAdapter = target as RecipesAdapter
                // For type 1, the viewHolder argument carries the Recipe and item carries the
                // RecipeViewHolder.
                val rItem = viewHolder as Recipe
                val rViewHolder = item as RecipeViewHolder
                val actualAdapterPosition = rViewHolder.layoutPosition
                recipeAdapter.onItemClick(rItem, actualAdapterPosition)
            }
            else -> {
                val dEnableAction = target as () -> Boolean
                val dAction = viewHolder as () -> Unit
                val dViewHolder = item as DialogHolder
                if(dEnableAction()) {
                    dAction()
                    dViewHolder.dialog.dismiss()
                }
            }
        }

    }
}
