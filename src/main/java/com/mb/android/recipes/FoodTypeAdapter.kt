/*
 * Shows food type strings as cards in a RecyclerView and reports taps through onFoodTypeClicked;
 * onBindViewHolder hands each string to its holder, which sets its text, click action and end
 * margin.
 */
package com.mb.android.recipes

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.mb.android.R
import com.mb.android.databinding.CardviewFoodTypeBinding

class FoodTypeAdapter(
    private val foodTypes: List<String>,
    private val onFoodTypeClicked: (foodType: String) -> Unit
) :
    RecyclerView.Adapter<FoodTypeAdapter.FoodTypeHolder>() {

    inner class FoodTypeHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        fun setData(foodType: String) {

            // The listener is set again on every bind, so a recycled card reports the item it
            // shows now.
            itemView.setOnClickListener {
                onFoodTypeClicked.invoke(foodType)
            }

            CardviewFoodTypeBinding.bind(itemView).apply {
                txtFoodType.text = foodType
            }

            (itemView.layoutParams as ViewGroup.MarginLayoutParams).marginEnd =
                if (layoutPosition == foodTypes.size - 1) {
                    // Only the last card gets this margin; with three items, position 2 gets it.
                    itemView.resources.getDimension(R.dimen.common_padding).toInt()
                } else {
                    // Zero is set explicitly because a recycled view may still carry the last
                    // card's margin.
                    0
                }
        }
    }

    override fun getItemCount(): Int = foodTypes.size

    override fun onBindViewHolder(holder: FoodTypeHolder, position: Int) {
        holder.setData(foodTypes[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        FoodTypeHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.cardview_food_type, parent, false)
        )
}
