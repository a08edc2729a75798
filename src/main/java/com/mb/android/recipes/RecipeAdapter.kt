/*
 * Binds a RecyclerView in one of two modes fixed at construction. The no-argument constructor
 * shows ingredients, each as one line of quantity, measure and text. The instructions constructor
 * shows numbered steps, each with an optional bullet list of step ingredients. alreadyToCook picks
 * the item count, layout, holder type and binding path. In ingredient mode, items must be set from
 * outside to an ArrayList of Ingredient before the list is laid out. Each bind looks up its child
 * views and throws, naming the first one not found.
 */
package com.mb.android.recipes

import com.mb.android.R
import androidx.viewbinding.ViewBindings
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.mb.domain.entities.recipes.Ingredient
import com.mb.domain.entities.recipes.Instructions
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.floor

class RecipeAdapter private constructor(
    val alreadyToCook: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Untyped list whose element type depends on the mode; elements are cast only on bind, so a
     * mismatch fails there.
     */
    var items: List<*>? = null


    constructor() : this(false)
    constructor(instructions: List<Instructions>) : this(true) {
        items = instructions
    }



    /**
     * Ingredient mode casts to ArrayList, so a null items or another List implementation fails
     * here; step mode only needs items to be non-null.
     */
    override fun getItemCount(): Int = if (!alreadyToCook) (items as ArrayList<*>).size else items!!.size



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when {
            !alreadyToCook -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_simple_recipe, parent, false)
                 SimpleRecipeViewHolder(itemView)
            }
            else->{
                val itemView= LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_recipe, parent, false)
                 EmptyRecipeViewHolder(itemView)
            }
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (!alreadyToCook) {
            val recipeHolder = holder as SimpleRecipeViewHolder
            val ingredient = (items as ArrayList<*>)[position] as Ingredient
            val itemView = recipeHolder.itemView
            // missingId is moved forward before each lookup, so the exception below names the
            // first view that was not found.
            var missingId = R.id.ingredient_container
            if (ViewBindings.findChildViewById<View>(itemView, R.id.ingredient_container) as ConstraintLayout? != null) {
                missingId = R.id.txt_ingredient_description
                val ingredientText = ViewBindings.findChildViewById<View>(itemView, R.id.txt_ingredient_description) as TextView?
                if (ingredientText != null) {
                    var quantity: String? = null
                    // ingredient.unit is read as the numeric amount; when it is null, no quantity
                    // is printed at all.
                    val amount = ingredient.unit
                    if (amount != null) {
                        val value = amount.toDouble()
                        // Splits the amount into whole part and remainder; for example, 2.75 gives
                        // 2 and about 0.75.
                        val whole = floor(value).toInt()
                        val remainder = value - whole
                        // Thirds are approximated; other remainders become a reduced decimal fraction
                        val fraction: Any = if (remainder > 0.0) {
                            // The remainder is floored to one decimal place, so 1.333 and 1.35
                            // both give 0.3 and print as "1 1/3", and 2.66 gives 0.6 and prints as
                            // "2 2/3".
                            val rounded = BigDecimal.valueOf(value).subtract(BigDecimal(whole)).setScale(1, RoundingMode.FLOOR).toDouble()
                            if (rounded == 0.3) {
                                "1/3"
                            } else if (rounded == 0.6) {
                                "2/3"
                            } else {
                                // BigDecimal.valueOf works from the double's shortest decimal
                                // text, so the subtraction stays in decimal; trimming trailing
                                // zeros and the point leaves, for example, "0.25" for 1.25.
                                val decimal = BigDecimal.valueOf(value).subtract(BigDecimal(whole)).toPlainString().trimEnd('0').trimEnd('.')
                                val pointIndex = decimal.indexOf('.')
                                if (pointIndex == -1) {
                                    "${decimal.toLong()}/1"
                                } else {
                                    // Dropping the point gives the numerator, and the denominator
                                    // gets one factor of ten per decimal digit; digits counts the
                                    // point as well, hence the loop starts at 1. For example,
                                    // "0.25" gives 25 over 100.
                                    var numerator = decimal.replace(".", "").toLong()
                                    var denominator = 1L
                                    val digits = decimal.length - pointIndex
                                    for (i in 1 until digits) {
                                        denominator *= 10L
                                    }
                                    // A power of ten has only 2 and 5 as factors, so removing
                                    // those leaves the fraction fully reduced: 25/100 becomes
                                    // 5/20, then 1/4.
                                    while (numerator % 2L == 0L && denominator % 2L == 0L) {
                                        numerator /= 2L
                                        denominator /= 2L
                                    }
                                    while (numerator % 5L == 0L && denominator % 5L == 0L) {
                                        numerator /= 5L
                                        denominator /= 5L
                                    }
                                    "$numerator/$denominator"
                                }
                            }
                        } else {
                            // Reached when there is no remainder; the next step then prints only
                            // the whole number.
                            0.0
                        }
                        // For example, 2.0 gives "2", 0.5 gives "1/2" and 1.25 gives "1 1/4".
                        quantity = if (remainder == 0.0) {
                            whole.toString()
                        } else if (whole == 0) {
                            fraction.toString()
                        } else {
                            "$whole $fraction"
                        }
                    }
                    // Each part that is present gets a trailing space, so an amount of 1.5,
                    // measure "cup" and content "flour" give "1 1/2 cup flour". A null amount and
                    // an empty measure leave just the content.
                    val quantityText = quantity?.let { "$it " } ?: ""
                    val unit = ingredient.unitMeasure
                    val unitText = if (unit != null && unit.length != 0) "$unit " else ""
                    ingredientText.text = quantityText + unitText + ingredient.content
                    return
                }
            }
            // Reached only when a lookup returned null; the message shows the resource name held
            // in missingId.
            throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(missingId))
        } else {
            val recipeHolder = holder as EmptyRecipeViewHolder
            val instruction = items!![position] as Instructions
            val itemView = recipeHolder.itemView
            // Step mode checks five views in a fixed order, with missingId always holding the one
            // about to be checked.
            var missingId = R.id.containerStepIngredients
            val bulletContainer = ViewBindings.findChildViewById<View>(itemView, R.id.containerStepIngredients) as LinearLayout?
            if (bulletContainer != null) {
                missingId = R.id.ingredient_container
                if (ViewBindings.findChildViewById<View>(itemView, R.id.ingredient_container) as ConstraintLayout? != null) {
                    missingId = R.id.txt_instruction_description
                    val instructionText = ViewBindings.findChildViewById<View>(itemView, R.id.txt_instruction_description) as TextView?
                    if (instructionText != null) {
                        missingId = R.id.txtNumber
                        val stepNumber = ViewBindings.findChildViewById<View>(itemView, R.id.txtNumber) as TextView?
                        if (stepNumber != null) {
                            missingId = R.id.txtStepIngredients
                            val bulletsLabel: View? = ViewBindings.findChildViewById<View>(itemView, R.id.txtStepIngredients) as TextView?
                            if (bulletsLabel != null) {
                                // The number comes from layoutPosition, not from the data, and is
                                // zero-padded to two digits: position 0 shows "01" and position 11
                                // shows "12".
                                stepNumber.text = String.format("%02d", recipeHolder.layoutPosition + 1)
                                instructionText.text = instruction.content
                                val bullets = instruction.stepIngredients
                                // Holders are recycled, so bullets added for an earlier step must
                                // be cleared before any new ones are added.
                                bulletContainer.removeAllViews()
                                if (bullets != null && bullets.isNotEmpty()) {
                                    bulletsLabel.visibility = View.VISIBLE
                                    val params = ViewGroup.MarginLayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT
                                    )
                                    // A single params object, with a common_padding bottom margin,
                                    // is shared by every bullet view in this bind.
                                    params.bottomMargin = recipeHolder.itemView.resources.getDimension(R.dimen.common_padding).toInt()
                                    // Each element must be a String. Each becomes a black TextView
                                    // prefixed with a bullet character, with its text size set in
                                    // pixels from the dimension resource.
                                    for (bullet in bullets as List<String>) {
                                        val bulletView = TextView(recipeHolder.itemView.context)
                                        bulletView.layoutParams = params
                                        bulletView.setTextSize(TypedValue.COMPLEX_UNIT_PX, recipeHolder.itemView.resources.getDimension(R.dimen.recipes_step_ingredients_text_size))
                                        bulletView.text = "\u2022 $bullet"
                                        bulletView.setTextColor(ResourcesCompat.getColor(recipeHolder.itemView.resources, R.color.black, null))
                                        bulletContainer.addView(bulletView)
                                    }
                                } else {
                                    // With no bullets the label is hidden, so no empty heading
                                    // sits above the cleared container.
                                    bulletsLabel.visibility = View.GONE
                                }
                                return
                            }
                        }
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(missingId))
        }
    }
}
