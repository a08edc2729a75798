/*
 * Shows one kind of row per adapter, fixed by the viewType given at construction: 0 cooking
 * styles, 1 food types, any other value plain suggestion strings (the secondary constructor uses
 * 2). onCreateViewHolder picks layout and holder from that field and ignores RecyclerView's own
 * view type argument. onBindViewHolder casts items to the matching type, so items must fit
 * viewType. Each row's click passes its title string to listener through the holder's adapter.
 */
package com.mb.android.recipes

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mb.android.R
import com.mb.android.databinding.CardviewCookingStyleBinding
import com.mb.android.databinding.CardviewFoodTypeBinding
import com.mb.domain.entities.recipes.CookingStyle
import com.mb.domain.entities.recipes.FoodType

class RecipeFilterAdapter(var items: List<Any>, val viewType: Int, val listener: (String) -> Unit): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    constructor(items: List<String>, listener: (String) -> Unit): this(items, 2, listener)

    /**
     * Replaces the whole list and redraws every row; the new items are plain strings, which only
     * the suggestion kind binds.
     */
    fun setAutocompleteItems(suggestions: List<String>) {
        items = suggestions
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (viewType) {
            0 -> {
                holder as RecipeCategoryViewHolder
                val item = items[position] as CookingStyle
                val name = item.filter
                val adapter = holder.adapter
                // The listener receives the cooking style's filter text, not the enum value.
                holder.itemView.setOnClickListener { adapter.listener(name) }
                CardviewCookingStyleBinding.bind(holder.itemView).txtCookingStyle.text = name
                // The margin is set in both branches because holders are recycled: a holder that
                // was last and is rebound elsewhere must lose its end margin.
                val params = holder.itemView.layoutParams as ViewGroup.MarginLayoutParams
                // only the last item gets an end margin
                if (holder.layoutPosition == adapter.items.size - 1) {
                    params.marginEnd = holder.itemView.resources.getDimension(R.dimen.filter_item_margin_end).toInt()
                } else {
                    params.marginEnd = 0
                }
            }
            1 -> {
                holder as RecipeFilterViewHolder
                val item = items[position] as FoodType
                val name = item.filter
                val adapter = holder.adapter
                holder.itemView.setOnClickListener { adapter.listener(name) }
                CardviewFoodTypeBinding.bind(holder.itemView).txtFoodType.text = name
                val params = holder.itemView.layoutParams as ViewGroup.MarginLayoutParams
                // only the last item gets an end margin
                if (holder.layoutPosition == adapter.items.size - 1) {
                    params.marginEnd = holder.itemView.resources.getDimension(R.dimen.filter_item_margin_end).toInt()
                } else {
                    params.marginEnd = 0
                }
            }
            else -> {
                // Suggestion rows get no margin handling, and a click passes the suggestion text
                // itself.
                holder as SuggestionViewHolder
                val item = items[position] as String
                holder.textView.text = item
                val adapter = holder.adapter
                holder.itemView.setOnClickListener { adapter.listener(item) }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (this.viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.cardview_cooking_style, parent, false)
                RecipeCategoryViewHolder(this, view)
            }
            1 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.cardview_food_type, parent, false)
                RecipeFilterViewHolder(this, view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.suggestion_list_item, parent, false)
                SuggestionViewHolder(this, view)
            }
        }
    }
}
