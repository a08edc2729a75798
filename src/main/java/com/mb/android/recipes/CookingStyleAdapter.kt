/*
 * Shows cooking style names as clickable cards and reports the tapped name through
 * onCookingStyleClicked. The inner holder reads the adapter's list and callback directly, and only
 * the last card gets an end margin.
 */
package com.mb.android.recipes

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView

import com.mb.android.R
import com.mb.android.databinding.CardviewCookingStyleBinding

@StabilityInferred(parameters = 0)
class CookingStyleAdapter(
    private val cookingStyles: List<String>,
    private val onCookingStyleClicked: (cookingStyle: String) -> Unit)
    : RecyclerView.Adapter<CookingStyleAdapter.CookingStyleHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CookingStyleHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.cardview_cooking_style, parent, false)
        return CookingStyleHolder(v)
    }

    override fun onBindViewHolder(holder: CookingStyleHolder, position: Int) {
        holder.setData(cookingStyles[position])
    }

    override fun getItemCount(): Int {
        return cookingStyles.size
    }

    inner class CookingStyleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The click listener is replaced on each bind so that it carries the name of the row now
         * shown.
         */
        fun setData(cookingStyle: String) {
            itemView.setOnClickListener {
                onCookingStyleClicked(cookingStyle)
            }
            val binding = CardviewCookingStyleBinding.bind(itemView)
            binding.txtCookingStyle.text = cookingStyle
            val itemLayoutParams = itemView.layoutParams as ViewGroup.MarginLayoutParams
            // The margin is set in both branches because recycled views keep their old params.
            // With 5 styles, only position 4 gets common_padding at its end.
            if (layoutPosition == cookingStyles.size-1) {
                itemLayoutParams.setMarginEnd(itemView.resources.getDimension(R.dimen.common_padding).toInt())
            } else {
                itemLayoutParams.setMarginEnd(0)
            }
        }
    }
}
