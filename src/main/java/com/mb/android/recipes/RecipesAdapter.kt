/*
 * Binds a mutable list of recipes to card views in a RecyclerView, loads each image with Glide and
 * reports taps through a callback with the recipe and its position. setRecipes swaps the contents
 * and redraws every card. With showImages set, onBindViewHolder also sizes each card from the
 * screen width and gives the first and last cards wider outer margins.
 */
package com.mb.android.recipes

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.mb.android.R
import com.mb.android.databinding.CardviewRecipeItemBinding
import com.mb.domain.entities.recipes.Recipe

class RecipesAdapter(
    val recipes: MutableList<Recipe>,
    val showImages: Boolean,
    val onItemClick: (Recipe, Int) -> Unit
) : RecyclerView.Adapter<RecipeViewHolder>() {

    fun setRecipes(newRecipes: List<Recipe>) {
        // The constructor's list is cleared and refilled in place, so newRecipes must not be that
        // same list object, or it is emptied before it is copied.
        recipes.clear()
        recipes.addAll(newRecipes)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecipeViewHolder {
        val cellForRow = LayoutInflater.from(parent.context).inflate(
            R.layout.cardview_recipe_item,
            parent,
            false
        )
        return RecipeViewHolder(this, cellForRow)
    }

    override fun getItemCount(): Int {
        return recipes.size
    }

    override fun onBindViewHolder(holder: RecipeViewHolder, position: Int) {
        val recipe = recipes[position]

        //set onClickListener
        holder.itemView.setOnClickListener {
            // layoutPosition is read at click time, not captured at bind time, so the index
            // matches where the card sits when tapped.
            onItemClick(recipe, holder.layoutPosition)
        }
        //set image and title
        val recipeView = CardviewRecipeItemBinding.bind(holder.itemView)

        if (recipes.isNotEmpty() && showImages) {
            val displayMetrics = holder.itemView.context.resources.displayMetrics
            val screenWidth = displayMetrics.widthPixels.toFloat()

            // Cards take 7/12 of the screen width: on a 1080 px screen, 1080 - 450 = 630 px.
            holder.itemView.layoutParams.width = (screenWidth - (screenWidth * 5 / 12)).toInt()
            recipeView.imgRecipe.layoutParams.height =
                holder.itemView.resources.getDimension(R.dimen.cardRecipeDetailHeight).toInt()
            // Uses the view's current laid-out width with integer math: 630 gives 630 - 262 = 368.
            // Before the first layout the width is 0, and so is the limit.
            recipeView.imgRecipe.maxWidth =
                holder.itemView.width - ((holder.itemView.width * 5) / 12)

            val layoutParams: ViewGroup.MarginLayoutParams =
                holder.itemView.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.marginEnd =
                holder.itemView.resources.getDimension(R.dimen.spacingSmall).toInt()
            layoutParams.marginStart = 0
            // The last card gets the medium end margin and the first card the medium start margin;
            // a list with one item gets both.
            if (holder.layoutPosition == recipes.size - 1) {
                layoutParams.marginEnd =
                    holder.itemView.resources.getDimension(R.dimen.spacingMedium).toInt()
            }
            if (holder.layoutPosition == 0) {
                layoutParams.marginStart =
                    holder.itemView.resources.getDimension(R.dimen.spacingMedium).toInt()
            }
        }

        val radius = holder.itemView.resources.getDimension(R.dimen.radiusDefault).toInt()
        Glide.with(holder.itemView.context)
            .load(recipe.imageUrl)
            .centerCrop()
            .transform(CenterCrop(), RoundedCorners(radius))
            .into(recipeView.imgRecipe)
        recipeView.txtRecipeMonthDescription.text = recipe.title

        recipe.ingredients?.let { ingredients ->
            val ingredientsString = (ingredients.filterNotNull() as Iterable<*>).joinToString(", ") { it?.toString() ?: "" }
            val cuisineString = recipe.instruction?.let { instruction ->
                (instruction.filterNotNull() as Iterable<*>).joinToString(", ") { it.toString() }
            }

            // Ingredients [Salt, Pepper] with instruction [Grill] give "Salt, Pepper - Grill". An
            // empty instruction list still adds " - ", and a null one adds nothing.
            val combinedString = ingredientsString + (cuisineString?.let { " - $it" } ?: "")

            recipeView.txtTypeAndStyle.text = combinedString
        } ?: run { recipeView.txtTypeAndStyle.text = "" }
        // Text and visibility are set in both branches because holders are recycled and would
        // otherwise keep the previous recipe's values.
        recipe.cookTime?.let { cookTime ->
            cookTime.friendlyName.let {
                recipeView.txtTime.text = it
                recipeView.txtTime.visibility = View.VISIBLE
            }
        } ?: run { recipeView.txtTime.visibility = View.GONE }
    }
}
