/*
 * Shows the fragment's primaryImage icon for each accessory mode update. invoke casts the value to
 * AccessoryMode, logs it, maps the enum's position to a drawable or hides the image, and always
 * returns Unit.
 */
package com.mb.android.remote

import android.view.View
import app.log.LogRouter
import com.mb.android.R
import com.mb.domain.entities.device.internalElements.AccessoryMode
import kotlin.jvm.internal.Lambda

class AccessoryModeObserver(
    private val fragment: RemoteFragment,
) : Lambda<Any>(1), (Any?) -> Any {

    override fun invoke(value: Any?): Any {
        val mode = value as AccessoryMode?
        LogRouter.log("RemoteFragment", "accessoryMode $mode")
        if (mode != null) {
            // The mapping uses ordinal positions, so reordering AccessoryMode constants changes
            // the icon. Ordinal 0, or any ordinal above 6, sets INVISIBLE, which keeps the layout
            // space. A null mode leaves the image as it was.
            when (mode.ordinal) {
                1 -> {
                    fragment.binding!!.primaryImage.visibility = View.VISIBLE
                    fragment.binding!!.primaryImage.setImageResource(R.drawable.ic_filterpro)
                }
                2 -> {
                    fragment.binding!!.primaryImage.visibility = View.VISIBLE
                    fragment.binding!!.primaryImage.setImageResource(R.drawable.ic_searzone)
                }
                3, 4, 5, 6 -> {
                    fragment.binding!!.primaryImage.visibility = View.VISIBLE
                    fragment.binding!!.primaryImage.setImageResource(R.drawable.ic_griddlemode)
                }
                else -> fragment.binding!!.primaryImage.visibility = View.INVISIBLE

            }
        }
        return Unit
    }
}
