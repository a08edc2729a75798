/*
 * Shows a fixed list of Ingredient entries in a RecyclerView, one inflated card per item.
 * onBindViewHolder hands the item at a position to the holder's setData, which writes a single
 * description line into the card's binding.
 */
package com.mb.android.recipes

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mb.android.R
import com.mb.android.databinding.CardviewIngredientItemBinding
import com.mb.android.utils.Utils
import com.mb.domain.entities.recipes.Ingredient
import timber.log.Timber

class IngredientsAdapter(private var ingredients: List<Ingredient>):
    RecyclerView.Adapter<IngredientsAdapter.IngredientsHolder>() {

    inner class IngredientsHolder(itemView: View): RecyclerView.ViewHolder(itemView){

        fun setData(ingredient: Ingredient) {
            val binding = CardviewIngredientItemBinding.bind(itemView)

            if(ingredient.content?.contains("Hot Cooked White") == true){
                Timber.d("hllp")
            }

            // amount stays null when unit is null, so no number and no trailing space are written
            // for that ingredient.
            val amount: String? = ingredient.unit?.let {
                Utils().decimalToFraction(it.toDouble())
            }

            // Joins up to three parts, with the first two optional and each followed by a space:
            // an amount string "2", unitMeasure "cups" and content "flour" give "2 cups flour",
            // while a null amount and empty unitMeasure leave just the content.
            binding.txtIngredientDescription.text = "${amount?.let { "$it " } ?: ""}" +
                "${if (ingredient.unitMeasure.isNullOrEmpty()) "" else "${ingredient.unitMeasure} "}" +
                ingredient.content

        }



    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IngredientsHolder =
        IngredientsHolder( LayoutInflater
        .from(parent.context)
        .inflate(R.layout.cardview_ingredient_item, parent, false))


    override fun onBindViewHolder(holder: IngredientsHolder, position: Int) {
        holder.setData(ingredients[position])
    }

    override fun getItemCount(): Int = ingredients.size
}
