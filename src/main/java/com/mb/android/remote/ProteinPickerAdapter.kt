/*
 * Backs a scrolling picker of proteins in which four placeholder rows pad each end of the real
 * list. The caller passes the current middle adapter position to setSelectedValue, which stores it
 * and rebinds everything. TemperatureHolder colors the matching row white and the other protein
 * rows grey. getSelectedValue converts a middle position back to a protein name using the same
 * four-row offset that onBindViewHolder applies.
 */
package com.mb.android.remote

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mb.android.R
import com.mb.domain.entities.meatProbeTemperatures.Protein

/**
 * The proteins list is public, and itemHeight sets each row's pixel height, halved for the first
 * placeholder.
 */
class ProteinPickerAdapter(
    val proteins: List<Protein>,
    private val itemHeight: Int,
    private val onProteinClicked: (Int) -> Unit,
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

        companion object {
            const val PLACEHOLDER_PADDING_ITEMS_COUNT = 8
            private const val ITEM = 0
            private const val PLACEHOLDER = 1
        }

        /**
         * Adapter position of the highlighted row. Its initial 0 points at a placeholder, so no
         * protein is highlighted at first.
         */
        private var middleIndex: Int = 0

        inner class TemperatureHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            fun setData(protein: Protein) {
                itemView.layoutParams.height = itemHeight;
                // Setting layoutParams back onto the view makes it request layout with the updated
                // height.
                itemView.layoutParams = itemView.layoutParams

                var proteinName = itemView.findViewById<TextView>(R.id.txtProteinItem)!!
                proteinName.setPaddingRelative(0, 0, 0, 0)
                proteinName.setPadding(0, 0, 0, 0)
                proteinName.text = protein.name

                // Only the row whose position equals a positive middleIndex turns white; the else
                // branch clears highlighting left on recycled views.
                if (middleIndex== layoutPosition && middleIndex > 0) {
                    proteinName.setTextColor(itemView.resources.getColor(R.color.white, null))
                } else {
                    proteinName.setTextColor(itemView.resources.getColor(R.color.mb_text_grey, null))
                }
            }
        }

        inner class PlacementHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            fun setup() {
                // Position 0 is the only half-height placeholder.
                if(layoutPosition == 0){
                    itemView.layoutParams.height = itemHeight/2
                } else {
                    itemView.layoutParams.height = itemHeight
                }
                itemView.layoutParams = itemView.layoutParams

                var cookName = itemView.findViewById<TextView>(R.id.txtProteinItem)!!
                // Placeholder text is set to mb_grey, and no protein data is bound to these rows.
                cookName.setTextColor(itemView.resources.getColor(R.color.mb_grey, null))
            }
        }

        override fun getItemCount(): Int {
            return proteins.size + PLACEHOLDER_PADDING_ITEMS_COUNT
        }

        override fun getItemViewType(position: Int): Int {
            // With 5 proteins, itemCount is 13: positions 0–3 and 9–12 are placeholders and
            // positions 4–8 are proteins.
            return if (position < PLACEHOLDER_PADDING_ITEMS_COUNT/2 || position >= itemCount - PLACEHOLDER_PADDING_ITEMS_COUNT/2) {
                PLACEHOLDER
            } else {
                ITEM
            }
        }

        fun getSelectedValue(middleIndex: Int) : String {
            // For example, middleIndex 6 returns proteins[2].name. A placeholder position gives an
            // out-of-range index, and the lookup throws.
            return proteins[middleIndex - PLACEHOLDER_PADDING_ITEMS_COUNT/2].name

        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if(holder is TemperatureHolder){
                // Subtracts the four leading placeholders so that adapter position 4 binds
                // proteins[0].
                val protein = proteins[position - PLACEHOLDER_PADDING_ITEMS_COUNT/2]
                holder.setData(protein)
            } else if(holder is PlacementHolder){
                holder.setup()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Real rows and placeholders share one layout, and the holder chosen here controls how
            // each is drawn.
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
            // A full rebind is what lets the old and new middle rows swap colors.
            notifyDataSetChanged()
        }

    }
