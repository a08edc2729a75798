/*
 * Backs a RecyclerView of temperature values padded with two spacer rows at each end. getItemCount
 * and getItemViewType fix that padded layout. onCreateViewHolder wraps the shared view_holder_card
 * layout in a holder class chosen by view type. onBindViewHolder sizes and colours the rows and,
 * for value rows, wires a tap to onTemperatureClicked. selectedPosition is an adapter position set
 * from outside and picks the row drawn in the primary colour.
 */
package com.mb.android.remote

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.mb.android.R

class TemperatureAdapter(
    val temperatures: Array<Int>,
    val itemHeight: Int,
    val onTemperatureClicked: (Int) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Counted including the two leading spacers; the default 0 is a spacer, so nothing is
     * highlighted at first.
     */
    var selectedPosition: Int = 0

    // Two spacer rows sit before and after the temperatures
    override fun getItemViewType(position: Int): Int {
        // Example: 5 temperatures give itemCount 9; positions 2 to 6 are values (type 0) and 0, 1,
        // 7 and 8 are spacers.
        return if (position in 2 until (itemCount - 2)) {
            0
        } else {
            1
        }
    }

    override fun getItemCount(): Int {
        return temperatures.size + 4
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.view_holder_card, parent, false)
            TemperatureDetailViewHolder(this, view)
        } else {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.view_holder_card, parent, false)
            TemperatureItemViewHolder(this, view)
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        if (holder is TemperatureDetailViewHolder) {
            // position - 2 maps position 2 to temperatures[0], and the listener captures that
            // value, so a tap reports the temperature rather than the position.
            val temp = temperatures[position - 2]
            holder.itemView.setOnClickListener {
                holder.item.onTemperatureClicked(temp)
            }
            val layoutParams = holder.itemView.layoutParams
            layoutParams.height = holder.item.itemHeight
            holder.itemView.layoutParams = layoutParams
            val textView = holder.itemView.findViewById<TextView>(R.id.textView)!!
            textView.setPaddingRelative(0, 0, 0, 0)
            textView.setPadding(0, 0, 0, 0)

            // A 0 entry gets no text of its own and is drawn in card colour, the same colour as
            // spacer rows.
            if (temp != 0) {
                textView.text = temp.toString()
                // Highlighting needs selectedPosition above 0 and equal to this holder's layout
                // position; every other value row is reset to white.
                if (holder.item.selectedPosition == holder.layoutPosition && holder.item.selectedPosition > 0) {
                    textView.setTextColor(ResourcesCompat.getColor(holder.itemView.resources, R.color.primaryColor, null))
                } else {
                    textView.setTextColor(ResourcesCompat.getColor(holder.itemView.resources, R.color.whiteColor, null))
                }
            } else {
                textView.setTextColor(ResourcesCompat.getColor(holder.itemView.resources, R.color.cardColor, null))
            }
        } else if (holder is TemperatureItemViewHolder) {
            val layoutParams = holder.itemView.layoutParams
            layoutParams.height = holder.item.itemHeight

            // Only the spacer at layout position 0 is half height, e.g. itemHeight 100 gives 50.
            if (holder.layoutPosition == 0) {
                layoutParams.height = holder.item.itemHeight / 2
            } else {
                layoutParams.height = holder.item.itemHeight
            }

            holder.itemView.layoutParams = layoutParams
            val textView = holder.itemView.findViewById<TextView>(R.id.textView)!!
            textView.setTextColor(ResourcesCompat.getColor(holder.itemView.resources, R.color.cardColor, null))
        }
    }
}
