/*
 * Drives a RecyclerView that lists cut names between four spacer rows at each end. getItemCount
 * and getItemViewType decide which positions are real cuts. onCreateViewHolder wraps the shared
 * view_holder_cut layout in a holder class chosen by view type, and onBindViewHolder sizes and
 * colours each row. selectedPosition is set from outside and marks the adapter position drawn in
 * the primary colour.
 */
package com.mb.android.remote

import android.text.InputFilter
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.mb.android.R
import picker.TempPickerItem.CutItem

class CutAdapter(
    val cuts: List<CutItem>,
    val itemHeight: Int,
    onCutClicked: (String) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Adapter position including the leading spacers; the default 0 falls on a spacer, so no cut
     * starts highlighted.
     */
    var selectedPosition: Int = 0

    // Four spacer rows sit before and after the cuts
    override fun getItemViewType(position: Int): Int {
        // Example: 2 cuts give itemCount 10, so positions 4 and 5 are cuts and the other eight are
        // spacers; an empty list yields eight spacers.
        return if (position in 4 until (itemCount - 4)) {
            0
        } else {
            1
        }
    }

    override fun getItemCount(): Int {
        return cuts.size + 8
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.view_holder_cut, parent, false)
            FieldDetailViewHolder(this, view)
        } else {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.view_holder_cut, parent, false)
            FieldViewHolder(this, view)
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        if (holder is FieldDetailViewHolder) {
            // Position 4 maps to cuts[0], position 5 to cuts[1], and so on.
            val cut = cuts[position - 4]
            val layoutParams = holder.itemView.layoutParams
            layoutParams.height = holder.field.itemHeight
            holder.itemView.layoutParams = layoutParams
            val textView = holder.itemView.findViewById<TextView>(R.id.textView)!!
            textView.setPaddingRelative(0, 0, 0, 0)
            textView.setPadding(0, 0, 0, 0)
            textView.filters = textView.filters + InputFilter.AllCaps()

            textView.text = cut.name

            // A row is primary-coloured only when selectedPosition is above 0 and equals its
            // layout position; otherwise it is reset to white, since a recycled holder may carry
            // the old colour.
            if (holder.field.selectedPosition == holder.layoutPosition && holder.field.selectedPosition > 0) {
                textView.setTextColor(ResourcesCompat.getColor(holder.itemView.resources, R.color.primaryColor, null))
            } else {
                textView.setTextColor(ResourcesCompat.getColor(holder.itemView.resources, R.color.whiteColor, null))
            }
        } else if (holder is FieldViewHolder) {
            val layoutParams = holder.itemView.layoutParams
            layoutParams.height = holder.field.itemHeight

            // Half height applies only to the spacer at layout position 0, e.g. itemHeight 90
            // gives 45.
            if (holder.layoutPosition == 0) {
                layoutParams.height = holder.field.itemHeight / 2
            } else {
                layoutParams.height = holder.field.itemHeight
            }

            holder.itemView.layoutParams = layoutParams
            val textView = holder.itemView.findViewById<TextView>(R.id.textView)!!
            // Spacers are drawn in card colour and get no text of their own.
            textView.setTextColor(ResourcesCompat.getColor(holder.itemView.resources, R.color.cardColor, null))
        }
    }
}
