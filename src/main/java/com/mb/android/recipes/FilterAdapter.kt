/*
 * Shows filter chips whose look follows each FilterItem's isSelected and isMainFilter flags, and
 * toggles isSelected in place on a tap before telling onFilterItemClicked. Every change redraws
 * all rows with notifyDataSetChanged, so setData recomputes the enabled state, background and text
 * colour from the flags each time. resetFilter clears the user's choices but leaves main filters
 * as they were.
 */
package com.mb.android.recipes

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.mb.android.R
import com.mb.android.databinding.CardviewFilterItemBinding

@StabilityInferred(parameters = 0)
class FilterAdapter(
    private val filterItems: List<FilterItem>,
    private val onFilterItemClicked: (filter: FilterItem) -> Unit)
    : RecyclerView.Adapter<FilterAdapter.FilterHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.cardview_filter_item, parent, false)
        return FilterHolder(v)
    }

    override fun onBindViewHolder(holder: FilterHolder, position: Int) {
        holder.setData(filterItems[position])
    }

    override fun getItemCount(): Int {
        return filterItems.size
    }

    fun resetFilter() {
        // Example: a selected main filter plus two selected others leaves only the main filter
        // selected.
        filterItems.filter {!it.isMainFilter }.forEach { it.isSelected = false }
        notifyDataSetChanged()
    }

    inner class FilterHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun setData(filterItem: FilterItem) {
            val requiredView = itemView.requireViewById<ConstraintLayout>(R.id.container)
            val requiredTextView = itemView.requireViewById<TextView>(R.id.txtFilterItem)

            val binding = CardviewFilterItemBinding.bind(itemView)
            filterItem.title?.let {
                binding.txtFilterItem.text = it
                binding.txtFilterItem.isSelected = true
            }

            if (filterItem.isSelected) {
                requiredView.background =
                        itemView.resources.getDrawable(R.drawable.selector_button_orange, null)
                // A selected main filter is disabled, which keeps taps from reaching the listener
                // below, and is drawn grey with orange text. Other selected chips are orange with
                // white text.
                if (filterItem.isMainFilter) {
                    itemView.isEnabled = false
                    requiredView.background = itemView.resources.getDrawable(R.drawable.selector_button_grey, null)
                    requiredTextView.setTextColor(itemView.resources.getColor(R.color.button_orange, null))

                } else {
                    itemView.isEnabled = true
                    requiredView.background = itemView.resources.getDrawable(R.drawable.selector_button_orange, null)
                    requiredTextView.setTextColor(itemView.resources.getColor(R.color.white, null))
                }

            } else {
                // Unselected chips are re-enabled and reset to grey with white text, since a
                // recycled view may come from a disabled main filter.
                itemView.isEnabled = true
                requiredView.background = itemView.resources.getDrawable(R.drawable.selector_button_grey, null)
                requiredTextView.setTextColor(itemView.resources.getColor(R.color.white, null))
            }

            itemView.setOnClickListener {
                // Flips the flag at the row's current position and redraws, then reports the item,
                // so the callback sees its new isSelected value.
                filterItems[layoutPosition].isSelected = !filterItems[layoutPosition].isSelected
                notifyDataSetChanged()
                onFilterItemClicked(filterItem)
            }
        }
    }

}
