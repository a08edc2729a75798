/*
 * Feeds a RecyclerView that lists cooks, each with a name and a temperature, padded with four
 * spacer rows at each end. getItemCount and getItemViewType define the padded layout, and
 * onCreateViewHolder picks a holder class for each view type. onBindViewHolder then sizes each row
 * from itemHeight and colours it. selectedPosition is an adapter position set from outside. Only
 * the cook row whose layout position matches it gets the primary colour and the check mark.
 */
package com.mb.android.remote

import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.mb.android.R
import picker.TempPickerItem.CookTempItem

class CookAdapter(
    val cooks: ArrayList<CookTempItem>,
    val itemHeight: Int,
    private val onCookClicked: (cookTempItem: CookTempItem) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Adapter position of the highlighted row, counted including the leading spacers; the default
     * 0 is a spacer, so nothing is highlighted until it is changed.
     */
    var selectedPosition: Int = 0

    // Four spacer rows sit before and after the cooks
    override fun getItemViewType(position: Int): Int {
        // Example: 3 cooks give itemCount 11, so positions 4 to 6 are type 0 (cook rows) and 0 to
        // 3 and 7 to 10 are type 1 (spacers); with no cooks the range 4 until 4 is empty and all 8
        // rows are spacers.
        return if (position in 4 until (itemCount - 4)) {
            0
        } else {
            1
        }
    }

    override fun getItemCount(): Int {
        return cooks.size + 8
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        // Both view types inflate the same layout; only the holder class differs, and
        // onBindViewHolder branches on that class rather than on viewType.
        return if (viewType == 0) {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.view_holder_cook_control, parent, false)
            ControlDetailViewHolder(this, view)
        } else {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.view_holder_cook_control, parent, false)
            ControlViewHolder(this, view)
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        if (holder is ControlDetailViewHolder) {
            // Subtracting the four leading spacers maps adapter position to list index, e.g.
            // position 4 gives cooks[0] and position 6 gives cooks[2].
            val cook = cooks[position - 4]
            val layoutParams = holder.itemView.layoutParams
            // Every cook row gets the full itemHeight, written back through layoutParams so the
            // view is laid out at that height.
            layoutParams.height = holder.control.itemHeight
            holder.itemView.layoutParams = layoutParams
            val nameTextView = holder.itemView.findViewById<TextView>(R.id.nameTextView)!!
            val temperatureTextView = holder.itemView.findViewById<TextView>(R.id.temperatureTextView)!!
            val checkImageView = holder.itemView.findViewById<ImageView>(R.id.checkImageView)!!
            nameTextView.setPaddingRelative(0, 0, 0, 0)
            nameTextView.setPadding(0, 0, 0, 0)
            // The AllCaps filter makes the name display in capitals whatever case the CookTempItem
            // holds.
            nameTextView.filters = nameTextView.filters + InputFilter.AllCaps()

            nameTextView.text = cook.name
            temperatureTextView.text = cook.temperature.toString()

            // Highlighting needs selectedPosition above 0 and equal to the holder's layout
            // position; e.g. selectedPosition 5 colours the row bound to cooks[1] and shows its
            // check, while every other cook row is reset to white with the check hidden, which
            // matters because holders are reused.
            if (holder.control.selectedPosition == holder.layoutPosition && holder.control.selectedPosition > 0) {
                nameTextView.setTextColor(ResourcesCompat.getColor(holder.itemView.resources, R.color.primaryColor, null))
                temperatureTextView.setTextColor(ResourcesCompat.getColor(holder.itemView.resources, R.color.primaryColor, null))
                checkImageView.visibility = View.VISIBLE
            } else {
                nameTextView.setTextColor(ResourcesCompat.getColor(holder.itemView.resources, R.color.whiteColor, null))
                temperatureTextView.setTextColor(ResourcesCompat.getColor(holder.itemView.resources, R.color.whiteColor, null))
                checkImageView.visibility = View.INVISIBLE
            }
        } else if (holder is ControlViewHolder) {
            val layoutParams = holder.itemView.layoutParams
            layoutParams.height = holder.control.itemHeight

            // Only the spacer at layout position 0 is half height (itemHeight 120 gives 60); all
            // other spacers keep the full itemHeight.
            if (holder.layoutPosition == 0) {
                layoutParams.height = holder.control.itemHeight / 2
            } else {
                layoutParams.height = holder.control.itemHeight
            }

            holder.itemView.layoutParams = layoutParams
            val textViewPrefix = holder.itemView.findViewById<TextView>(R.id.nameTextView)!!
            val textViewSuffix = holder.itemView.findViewById<TextView>(R.id.temperatureTextView)!!
            val checkImageView = holder.itemView.findViewById<ImageView>(R.id.checkImageView)!!
            // Spacer rows reuse the cook layout, so the check is hidden and both text views are
            // recoloured, with no text assigned.
            checkImageView.visibility = View.INVISIBLE
            textViewPrefix.setTextColor(ResourcesCompat.getColor(holder.itemView.resources, R.color.triadColor, null))
            textViewSuffix.setTextColor(ResourcesCompat.getColor(holder.itemView.resources, R.color.cardColor, null))
        }
    }
}
