/*
 * Backs a scrolling picker of cooks whose list is padded with four blank placeholder rows before
 * and four after the real rows. The caller reports which adapter position sits in the middle
 * through setSelectedValue, which stores it in middleIndex and rebinds every row.
 * TemperatureHolder then draws that one row in white with the degree icon and every other cook row
 * in grey. getSelectedValue maps a middle position back to that cook's temperature by subtracting
 * the leading padding offset.
 */
package com.mb.android.remote

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mb.android.R
import com.mb.domain.entities.meatProbeTemperatures.Cook

/**
 * itemHeight is the row height in pixels as applied to layoutParams, and the first placeholder
 * gets half of it.
 */
class CookPickerAdapter(
    val cooks: List<Cook>,
    private val itemHeight: Int,
    private val onCookClicked: (Int) -> Unit,
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

        companion object {
            const val PLACEHOLDER_PADDING_ITEMS_COUNT = 8
            private const val ITEM = 0
            private const val PLACEHOLDER = 1
        }

        /**
         * Adapter position of the highlighted middle row. It is 0 until setSelectedValue is
         * called, and position 0 is always a placeholder, so no cook is highlighted at first.
         */
        private var middleIndex: Int = 0

        inner class TemperatureHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            fun setData(cook: Cook) {
                itemView.layoutParams.height = itemHeight;
                // Reassigning the same params object goes through setLayoutParams, which requests
                // a new layout with the changed height; changing the field alone does not request
                // one.
                itemView.layoutParams = itemView.layoutParams

                var cookName = itemView.findViewById<TextView>(R.id.txtCookItem)!!
                var temperature = itemView.findViewById<TextView>(R.id.txtCookTemperature)!!
                var degreeIcon = itemView.findViewById<ImageView>(R.id.imgDegreeSymbol)!!
                cookName.setPaddingRelative(0, 0, 0, 0)
                cookName.setPadding(0, 0, 0, 0)
                cookName.text = cook.name
                temperature.text = cook.temperature.toString()

                // Rows are recycled, so the else branch must reset the color and hide the icon, or
                // a row that was once in the middle would keep its highlight.
                if (middleIndex == layoutPosition && middleIndex > 0) {
                    cookName.setTextColor(itemView.resources.getColor(R.color.white, null))
                    temperature.setTextColor(itemView.resources.getColor(R.color.white, null))
                    degreeIcon.visibility = View.VISIBLE
                } else {
                    cookName.setTextColor(itemView.resources.getColor(R.color.mb_text_grey, null))
                    temperature.setTextColor(itemView.resources.getColor(R.color.mb_text_grey, null))
                    degreeIcon.visibility = View.INVISIBLE
                }
            }
        }

        inner class PlacementHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            fun setup() {
                // Only the very first placeholder is half height; the trailing placeholders take
                // the full itemHeight.
                if(layoutPosition == 0){
                    itemView.layoutParams.height = itemHeight/2
                } else {
                    itemView.layoutParams.height = itemHeight
                }
                itemView.layoutParams = itemView.layoutParams

                var cookName = itemView.findViewById<TextView>(R.id.txtCookItem)!!
                var temperature = itemView.findViewById<TextView>(R.id.txtCookTemperature)!!
                var degreeIcon = itemView.findViewById<ImageView>(R.id.imgDegreeSymbol)!!
                degreeIcon.visibility = View.INVISIBLE
                // Placeholders reuse the cook row layout but hide the name by making it
                // transparent and hide the degree icon.
                cookName.setTextColor(itemView.resources.getColor(R.color.transparent, null))
                temperature.setTextColor(itemView.resources.getColor(R.color.mb_grey, null))
            }
        }

        override fun getItemCount(): Int {
            return cooks.size + PLACEHOLDER_PADDING_ITEMS_COUNT
        }

        override fun getItemViewType(position: Int): Int {
            // With 3 cooks, itemCount is 11: positions 0–3 and 7–10 are placeholders and positions
            // 4–6 are cooks.
            return if (position < PLACEHOLDER_PADDING_ITEMS_COUNT/2 || position >= itemCount - PLACEHOLDER_PADDING_ITEMS_COUNT/2) {
                PLACEHOLDER
            } else {
                ITEM
            }
        }

        /**
         * Expects a cook position. For example, 5 with 3 cooks reads cooks[1]. A placeholder
         * position yields an index below 0 or past the end, and the list lookup throws.
         */
        fun getSelectedValue(middleIndex : Int) : Int {
            return cooks[middleIndex - PLACEHOLDER_PADDING_ITEMS_COUNT/2].temperature
        }


        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if(holder is TemperatureHolder){
                // Shifts the adapter position back by the four leading placeholders, so position 4
                // binds cooks[0].
                val temperature : Cook = cooks[position - PLACEHOLDER_PADDING_ITEMS_COUNT/2]
                holder.setData(temperature)
            } else if(holder is PlacementHolder){
                holder.setup()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Both view types inflate the same layout, and only the holder class chosen here
            // decides how it is drawn.
            if (viewType == ITEM) {
                var view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.cardview_temperature_cook_picker_item, parent, false)

                return TemperatureHolder(view)
            } else {
                var view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.cardview_temperature_cook_picker_item, parent, false)

                return PlacementHolder(view)
            }
        }

        fun setSelectedValue(middleIndex: Int) {
            this.middleIndex = middleIndex
            // Rebinding everything recolors both the old and the new middle row in one pass.
            notifyDataSetChanged()
        }

    }
