/*
 * Shows recipe Instructions as numbered cards in a RecyclerView, each with its text and, when
 * present, a bulleted list of step ingredients. setData rebuilds the card on every bind. Because
 * holders are reused, it first removes TextViews added by an earlier bind, then adds fresh ones.
 * The companion tag marks those added views so that only they are removed.
 */
package com.mb.android.recipes

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mb.android.R
import com.mb.android.databinding.CardviewInstructionItemBinding
import com.mb.domain.entities.recipes.Instructions

class InstructionsAdapter(private val instructions: List<Instructions>):
    RecyclerView.Adapter<InstructionsAdapter.InstructionsHolder>() {

    inner class InstructionsHolder(itemView: View): RecyclerView.ViewHolder(itemView){

        fun setData(instruction: Instructions) {
            val binding = CardviewInstructionItemBinding.bind(itemView)
            // Numbers steps from 1 with at least two digits, so layoutPosition 0 shows "01" and 11
            // shows "12".
            binding.txtNumber.text = String.format("%02d",layoutPosition+1)
            binding.txtInstructionDescription.text = instruction.content

            binding.txtStepIngredients.visibility = View.GONE
            // Walks the children from last to first so that a removal does not shift the indices
            // still to be visited. Untagged children from the layout itself stay.
            for (i in binding.containerStepIngredients.childCount - 1 downTo 0) {
                if (binding.containerStepIngredients.getChildAt(i).tag == STEP_INGREDIENT_TAG) {
                    binding.containerStepIngredients.removeViewAt(i)
                }
            }

            instruction.stepIngredients?.let {
                if(it.isNotEmpty()){
                    binding.txtStepIngredients.visibility = View.VISIBLE

                    // One params object is shared by every TextView added in this bind:
                    // wrap_content size with a common_padding bottom margin.
                    val layoutParams = ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    layoutParams.bottomMargin = itemView.resources.getDimension(R.dimen.common_padding)
                        .toInt()

                    it.forEach { ingredient ->
                        val textView = TextView(itemView.context)
                        textView.layoutParams = layoutParams
                        textView.tag = STEP_INGREDIENT_TAG
                        // Uses pixel units because getDimension already returns the dimen resource
                        // in px.
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.resources.getDimension(R.dimen.recipes_step_ingredients_text_size))
                        textView.text = "\u2022 $ingredient"
                        textView.setTextColor(itemView.resources.getColor(R.color.black,null))
                        binding.containerStepIngredients.addView(textView)
                    }
                }
            }

        }



    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InstructionsHolder =
        InstructionsHolder( LayoutInflater
        .from(parent.context)
        .inflate(R.layout.cardview_instruction_item, parent, false))


    override fun onBindViewHolder(holder: InstructionsHolder, position: Int) {
        holder.setData(instructions[position])
    }

    override fun getItemCount(): Int = instructions.size

    private companion object {
        const val STEP_INGREDIENT_TAG = "step_ingredient"
    }
}
