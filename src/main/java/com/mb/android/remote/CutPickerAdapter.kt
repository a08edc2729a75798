/*
 * Backs a scrolling picker of cuts that pads the list with four placeholder rows at each end.
 * setSelectedValue records the middle adapter position and rebinds all rows, after which the row
 * at that position is drawn white and the other cut rows grey. getSelectedValue turns a middle
 * position back into that cut's name by removing the leading padding offset. The highlight only
 * moves when setSelectedValue is called, because binding never changes middleIndex.
 */
package com.mb.android.remote

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mb.android.R
import com.mb.domain.entities.meatProbeTemperatures.Cut

class CutPickerAdapter(
    private val cuts: List<Cut>,
    private val itemHeight: Int,
    private val onCutClicked: (Int) -> Unit,
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

        companion object {
            const val PLACEHOLDER_PADDING_ITEMS_COUNT = 8
            private const val ITEM = 0
            private const val PLACEHOLDER = 1
        }

        /**
         * Adapter position of the highlighted row. It starts at 0, which is always a placeholder,
         * so nothing is highlighted before the first setSelectedValue.
         */
        private var middleIndex: Int = 0

        inner class TemperatureHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            fun setData(cut: Cut) {
                itemView.layoutParams.height = itemHeight
                // Assigning the params back runs setLayoutParams, so the new height triggers a
                // layout pass.
                itemView.layoutParams = itemView.layoutParams

                var cutName = itemView.findViewById<TextView>(R.id.txtProteinItem)!!
                cutName.setPaddingRelative(0, 0, 0, 0)
                cutName.setPadding(0, 0, 0, 0)
                cutName.text = cut.name

                // The else branch is needed because recycled views keep whatever color their
                // previous binding gave them.
                if (middleIndex == layoutPosition && middleIndex > 0) {
                    cutName.setTextColor(itemView.resources.getColor(R.color.white, null))
                } else {
                    cutName.setTextColor(itemView.resources.getColor(R.color.mb_text_grey, null))
                }
            }
        }

        inner class PlacementHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            fun setup() {
                // The first placeholder is half a row tall; all later placeholders are a full row.
                if(layoutPosition == 0){
                    itemView.layoutParams.height = itemHeight/2
                } else {
                    itemView.layoutParams.height = itemHeight
                }
                itemView.layoutParams = itemView.layoutParams

                var cutName = itemView.findViewById<TextView>(R.id.txtProteinItem)!!
                // Placeholders keep the cut row layout but color its text with mb_grey instead of
                // showing a cut.
                cutName.setTextColor(itemView.resources.getColor(R.color.mb_grey, null))
            }
        }

        override fun getItemCount(): Int {
            return cuts.size + PLACEHOLDER_PADDING_ITEMS_COUNT
        }

        override fun getItemViewType(position: Int): Int {
            // With 2 cuts, itemCount is 10: positions 0–3 and 6–9 are placeholders and positions
            // 4–5 are cuts.
            return if (position < PLACEHOLDER_PADDING_ITEMS_COUNT/2 || position >= itemCount - PLACEHOLDER_PADDING_ITEMS_COUNT/2) {
                PLACEHOLDER
            } else {
                ITEM
            }
        }

        fun getSelectedValue(middleIndex: Int) : String {
            // Position 4 maps to cuts[0]. A placeholder position gives an index outside the list,
            // and the lookup throws.
            return cuts[middleIndex - PLACEHOLDER_PADDING_ITEMS_COUNT/2].name

        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if(holder is TemperatureHolder){
                // Removes the four leading placeholders from the position to index into cuts.
                val cut : Cut = cuts[position - PLACEHOLDER_PADDING_ITEMS_COUNT/2]
                holder.setData(cut)
            } else if(holder is PlacementHolder){
                holder.setup()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Both branches inflate the same layout, and the holder type alone separates real rows
            // from padding.
            if (viewType == ITEM) {
                var view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.cardview_temperature_protein_picker_item, parent, false)

                return TemperatureHolder(view)
            } else {
                var view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.cardview_temperature_protein_picker_item, parent, false)

                return PlacementHolder(view)
            }
        }

        fun setSelectedValue(middleIndex: Int) {
            this.middleIndex = middleIndex
            // Every visible row is rebound so that the previous middle row returns to grey.
            notifyDataSetChanged()
        }

    }
