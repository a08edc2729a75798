/*
 * Supplies a RecyclerView with rows for a list of protein items, padded by four filler rows above
 * and below so the real entries sit in the middle of the scrolling list. Real rows show the
 * protein's name in capitals, highlighted when their layout position equals selectedPosition.
 * Fillers only get a height and a dimmed colour. The view holders receive this adapter as preset
 * and read itemHeight and selectedPosition through it while binding.
 */
package com.mb.android.remote

import android.text.InputFilter
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.mb.android.R
import picker.TempPickerItem.MeatItem

/**
 * proteins must contain MeatItem entries, since binding casts each one and throws
 * ClassCastException otherwise.
 */
class ProteinAdapter(
    private val proteins: MutableList<*>,
    private val itemHeight: Int,
    private var onProteinClicked: (Any?) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Layout position of the highlighted row, counting the four leading fillers; 0 is a filler
     * position and is rejected by the check in binding, so it highlights nothing.
     */
    var selectedPosition: Int = 0

    override fun getItemCount(): Int {
        // four filler rows before and after the proteins
        return proteins.size + 8
    }

    /**
     * Both view types inflate the same card layout; the holder class alone tells onBindViewHolder
     * which case it has.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 0) {
            val presetView = LayoutInflater.from(parent.context)
                .inflate(R.layout.cardview_temperature_protein_picker_item, parent, false)
            return PresetDetailViewHolder(this, presetView)
        } else {
            val presetView = LayoutInflater.from(parent.context)
                .inflate(R.layout.cardview_temperature_protein_picker_item, parent, false)
            return PresetViewHolder(this, presetView)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // With 2 proteins itemCount is 10, so positions 4 and 5 are protein rows of type 0, and
        // positions 0-3 and 6-9 are fillers.
        if (position >= 4 && position < itemCount - 4) {
            return 0
        } else {
            return 1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PresetDetailViewHolder) {
            // main detailed preset
            val index = position - 4
            // Subtracting the leading fillers maps position 4 to proteins[0]; only type 0
            // positions reach here, so the index stays within the list.
            val protein = proteins[index] as MeatItem
            holder.itemView.layoutParams.height = holder.preset.itemHeight
            // Reassigning the params requests a new layout so the height set above is applied.
            holder.itemView.layoutParams = holder.itemView.layoutParams

            val tv = holder.itemView.findViewById<TextView>(R.id.txtProteinItem)!!
            tv.setPaddingRelative(0, 0, 0, 0)
            tv.setPadding(0, 0, 0, 0)
            // Appends an all-caps filter to the label's filters so the protein name is shown in
            // capitals.
            tv.filters += InputFilter.AllCaps()
            tv.text = protein.name

            // The name is highlighted only when selectedPosition is positive and equals this
            // holder's current layout position; no icon is toggled here.
            if (
                (holder.preset.selectedPosition == holder.layoutPosition) &&
                (holder.preset.selectedPosition > 0)
            ) {
                tv.setTextColor(
                    ResourcesCompat.getColor(
                        holder.itemView.resources,
                        R.color.selected_text_color,
                        null
                    )
                )
            } else {
                tv.setTextColor(
                    ResourcesCompat.getColor(
                        holder.itemView.resources,
                        R.color.rb_beige,
                        null
                    )
                )
            }
        } else if (holder is PresetViewHolder) {
            // secondary preset
            holder.itemView.layoutParams.height = holder.preset.itemHeight
            // Only the top filler is half height, e.g. an itemHeight of 120 gives it 60 and every
            // other filler 120.
            if (holder.layoutPosition == 0) {
                holder.itemView.layoutParams.height = holder.preset.itemHeight / 2
            } else {
                holder.itemView.layoutParams.height = holder.preset.itemHeight
            }

            holder.itemView.layoutParams = holder.itemView.layoutParams
            val tv = holder.itemView.findViewById<TextView>(R.id.txtProteinItem)!!
            // Fillers always show the dimmed colour, whatever selectedPosition holds.
            tv.setTextColor(
                ResourcesCompat.getColor(
                    holder.itemView.resources,
                    R.color.rb_white_55_alpha,
                    null
                )
            )
        }
    }
}
