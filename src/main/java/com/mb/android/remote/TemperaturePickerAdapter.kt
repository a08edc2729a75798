package com.mb.android.remote

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mb.android.R

/**
 * An adapter that takes an array of numbers and populates them in a recyclerview.
 * The list is set up like this
 *
 * #, #, temperatures..., #, #
 *
 * The # are placeholder items that pad out the top and bottom so the user can scroll the first index of
 * the actual temps to the center of the recycler view.
 *
 * We also allow for the adapter to have a "selected value" which will display that value in a
 * different color.
 *
 * @param temperatures the array of temperatures as they should be shown on the recyclerview
 * @param itemHeight the height of each item in the list
 * @param onTemperatureClicked a callback for when the user has clicked on a temperature
 */
class TemperaturePickerAdapter(
    val temperatures: Array<Int>,
    private val itemHeight: Int,
    private val onTemperatureClicked: (Int) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        private const val ITEM = 0
        private const val PLACEHOLDER = 1

        /**
         * How many padding items in total, half at the top and half at the bottom.  Used for
         * determining if a view should be a placeholder and not a part of the temperature array
         */
        const val PLACEHOLDER_PADDING_ITEMS_COUNT: Int = 4
    }

    //used to change the color of the selected value
    private var middleIndex = 0

    /**
     * We add to the item count so there can be some placeholder items on the top and bottom
     * of the view.
     */
    override fun getItemCount() = temperatures.size + PLACEHOLDER_PADDING_ITEMS_COUNT

    override fun getItemViewType(position: Int): Int {
        // With 4 padding items the first and last 2 positions are placeholders. Example: 5
        // temperatures give 9 items, where 2..6 are temperatures and 0, 1, 7, 8 are placeholders.
        return if (position in (PLACEHOLDER_PADDING_ITEMS_COUNT / 2) until itemCount - (PLACEHOLDER_PADDING_ITEMS_COUNT / 2)) ITEM else PLACEHOLDER
    }

    /**
     * Sets the index of the selected item so that it is displayed in a different color.
     */
    fun setSelectedValue(middleIndex: Int) {
        this.middleIndex = middleIndex
        // Rebinds every row so the previously highlighted row goes back to grey.
        notifyDataSetChanged() // Rerenders the temperatures
    }

    fun getSelectedValue(middleIndex: Int): Int {
        // middleIndex is an adapter position, so the 2 top placeholders are subtracted. Position 2
        // maps to temperatures[0]. A placeholder position falls outside the array and throws.
        return temperatures[middleIndex - PLACEHOLDER_PADDING_ITEMS_COUNT / 2]
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TemperatureHolder)
            // Same offset as getSelectedValue: adapter position 3 shows temperatures[1].
            holder.setData(temperatures[position - (PLACEHOLDER_PADDING_ITEMS_COUNT / 2)])
        else if (holder is PlacementHolder)
            holder.setup()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Both view types inflate the same layout and differ only in the height and colour set
            // when binding.
            ITEM -> TemperatureHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.cardview_temperature_picker_item, parent, false
                )
            )
            // Items should never appear as anything but TemperatureHolders or PlacementHolders
            else -> PlacementHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.cardview_temperature_picker_item, parent, false
                )
            )
        }
    }

    /**
     * An actual view holder that is used to display the temperatures.
     */
    inner class TemperatureHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun setData(temperature: Int) {
            // Set on every bind because holders are recycled, so the click reports the temperature
            // currently shown.
            itemView.setOnClickListener {
                    onTemperatureClicked.invoke(temperature)
            }
            // Height comes from the constructor, not the layout, so every temperature row matches
            // itemHeight.
            val layoutParams = itemView.layoutParams
            layoutParams.height = itemHeight
            itemView.layoutParams = layoutParams
            val itemTextView = itemView.findViewById<TextView>(R.id.txtTemperature)!!
            itemTextView.setPaddingRelative(0,0,0,0)
            itemTextView.setPadding(0, 0, 0, 0)

            // A zero temperature is drawn in mb_grey and is never highlighted.
            itemTextView.text = temperature.toString()
            if (temperature != 0) {

                // If the current index is = to the middle index then display the number in
                // a different color
                if (middleIndex == layoutPosition && middleIndex > 0)
                    // The middleIndex > 0 check means the initial value 0 never highlights
                    // anything.
                    itemTextView.setTextColor(itemView.resources.getColor(R.color.white, null))
                else
                    itemTextView.setTextColor(itemView.resources.getColor(R.color.mb_text_grey, null))

            } else
                itemTextView.setTextColor(itemView.resources.getColor(R.color.mb_grey, null))
        }
    }

    /**
     * PlacementHolders are blank items that pad out the top and bottom of the list.
     * The first one is half the height of a regular item.
     */
    inner class PlacementHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun setup() {
            val layoutParams = itemView.layoutParams
            layoutParams.height = itemHeight
            // Only position 0 is half height. Other positions reset to full height because a
            // recycled holder may come from position 0.
            if (layoutPosition == 0)
                layoutParams.height = itemHeight / 2
            else
                layoutParams.height = itemHeight
            itemView.layoutParams = layoutParams

            val itemTextView = itemView.findViewById<TextView>(R.id.txtTemperature)!!
            itemTextView.setTextColor(itemView.resources.getColor(R.color.mb_grey, null))
        }
    }
}
