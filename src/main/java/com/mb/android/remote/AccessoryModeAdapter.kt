/*
 * Supplies a RecyclerView with rows for a list of griddle range items, padded by four filler rows
 * above and below so the real items sit in the middle of the scrolling list. Real rows show a
 * temperature band chosen from the item's range model and the high-range flag. The row whose
 * layout position equals selectedPosition is highlighted, with its action icon shown. Filler rows
 * only get a dimmed colour and a height. The view holders receive this adapter and read
 * itemHeight, useHighRanges and selectedPosition back through it while binding.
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
import com.mb.domain.entities.device.internalElements.AccessoryMode
import picker.TempPickerItem.GriddleRangeItem

/**
 * modes must hold GriddleRangeItem entries, since binding casts each one and throws
 * ClassCastException for anything else; itemHeight is the pixel height given to every row except
 * the top filler.
 */
class AccessoryModeAdapter(
    val modes: MutableList<*>,
    private val useHighRanges: Boolean,
    private val itemHeight: Int,
    private var onModeClicked: (Any?) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Compared against layout positions, so it counts the leading fillers too; colours are only
     * set in onBindViewHolder, so a change shows only after the affected rows are rebound.
     */
    var selectedPosition = 0

    override fun getItemCount(): Int {
        // four filler rows before and after the modes
        return modes.size + 8
    }

    /**
     * Both view types inflate the same preset_item layout; only the holder class differs, and that
     * is what onBindViewHolder branches on.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 0) {
            val sessionDetailView = LayoutInflater.from(parent.context)
                .inflate(R.layout.preset_item, parent, false)

            return SessionDetailViewHolder(this, sessionDetailView)
        } else {
            val sessionView = LayoutInflater.from(parent.context)
                .inflate(R.layout.preset_item, parent, false)

            return SessionViewHolder(this, sessionView)
        }
    }

    /**
     * Type 0 marks real rows and 1 fillers; with 3 modes itemCount is 11, so positions 4 to 6 are
     * type 0 and positions 0-3 and 7-10 are type 1.
     */
    override fun getItemViewType(position: Int): Int {
        if (position >= 4 && position < itemCount - 4) {
            return 0
        } else {
            return 1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SessionDetailViewHolder) {
            // main detailed session
            val index = position - 4
            // Subtracting the four leading fillers maps adapter position to list index, e.g.
            // position 5 reads modes[1]; only type 0 positions reach here, so the index stays
            // within the list.
            val item = modes[index] as GriddleRangeItem
            holder.itemView.layoutParams.height = holder.session.itemHeight
            // Assigning the params back goes through setLayoutParams, which requests a new layout
            // so the changed height takes effect.
            holder.itemView.layoutParams = holder.itemView.layoutParams

            val clickActionIcon = holder.itemView.findViewById<ImageView>(R.id.clickActionIcon)!!
            val tv = holder.itemView.findViewById<TextView>(R.id.presetItemText)!!
            tv.setPaddingRelative(0, 0, 0, 0)
            tv.setPadding(0, 0, 0, 0)
            // Appends an all-caps filter to the label's filters so the band text is shown in
            // capitals.
            tv.filters += InputFilter.AllCaps()

            item.rangeModel.let {
                // The band depends on both the high-range flag and the model, e.g.
                // GriddleHighRange shows "400-500" with high ranges and "200-300" without; any
                // model other than the three named ones falls to the lowest band.
                if (holder.session.useHighRanges) {
                    tv.text = when (it) {
                        AccessoryMode.GriddleMidRange -> "350-400"
                        AccessoryMode.GriddleHighRange -> "400-500"
                        AccessoryMode.GriddleSearRange -> "500-600"
                        else -> "300-350"
                    }
                } else {
                    tv.text = when (it) {
                        AccessoryMode.GriddleMidRange -> "150-200"
                        AccessoryMode.GriddleHighRange -> "200-300"
                        AccessoryMode.GriddleSearRange -> "300-400"
                        else -> "100-150"
                    }
                }


                // Highlighting needs the holder's current layout position to equal
                // selectedPosition and that value to be positive, so the default 0, itself a
                // filler position, never highlights a row.
                if (
                    (holder.session.selectedPosition == holder.layoutPosition) &&
                    (holder.session.selectedPosition > 0)
                ) {
                    tv.setTextColor(
                        ResourcesCompat.getColor(
                            holder.itemView.resources,
                            R.color.selected_text_color,
                            null
                        )
                    )
                    clickActionIcon.visibility = View.VISIBLE
                } else {
                    tv.setTextColor(
                        ResourcesCompat.getColor(
                            holder.itemView.resources,
                            R.color.rb_beige,
                            null
                        )
                    )
                    clickActionIcon.visibility = View.INVISIBLE
                }
            } ?: run {
                tv.setTextColor(
                    ResourcesCompat.getColor(
                        holder.itemView.resources,
                        R.color.rb_white_55_alpha,
                        null
                    )
                )
            }
        } else if (holder is SessionViewHolder) {
            // secondary session
            holder.itemView.layoutParams.height = holder.session.itemHeight
            // Only the top filler at layout position 0 is half height; every other filler,
            // including those at the bottom, gets the full itemHeight.
            if (holder.layoutPosition == 0) {
                holder.itemView.layoutParams.height = holder.session.itemHeight / 2
            } else {
                holder.itemView.layoutParams.height = holder.session.itemHeight
            }

            holder.itemView.layoutParams = holder.itemView.layoutParams
            val tv = holder.itemView.findViewById<TextView>(R.id.presetItemText)!!
            val clickActionIcon = holder.itemView.findViewById<ImageView>(R.id.clickActionIcon)!!
            // Fillers hide the action icon and use the dimmed colour whatever selectedPosition
            // holds.
            clickActionIcon.visibility = View.INVISIBLE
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
