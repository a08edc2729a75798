/*
 * Switches the device list in and out of reordering. fragment.dialogVisible acts as a guard: it is
 * set before the animations and cleared only when the label or icon finishes showing, so clicks
 * during the animation do nothing. Entering sets the adapter's showAlerts and attaches the drag
 * helper. Leaving clears showAlerts, detaches the helper and saves the order only when it differs
 * from fragment.adapterState, then reloads the devices.
 */
package com.mb.android.profile

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import animation.hideAnimated
import animation.showAnimated
import com.mb.domain.entities.device.OrderingParams
import kotlinx.coroutines.plus

/** [kind] 0 enters the device reordering mode, any other value leaves it and saves the new order. */
class ViewHolderClickListener(
    private val fragment: ProfileFragment,
    private val binding: ProfileBinding,
    private val kind: Int)
    : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                if (!fragment.dialogVisible) {
                    fragment.dialogVisible = true
                    (binding.reorderLabel as TextView).hideAnimated {}
                    (binding.reorderIcon as ImageView).showAnimated { fragment.dialogVisible = false }
                    fragment.adapter?.apply {
                        showAlerts = true
                        // A full rebind makes every row read the new showAlerts.
                        notifyDataSetChanged()
                    }
                    // Attaching the touch helper is what enables dragging rows.
                    fragment.itemTouchHelper?.attachToRecyclerView(binding.devicesList as RecyclerView)
                }
            }
            else -> {
                if (!fragment.dialogVisible) {
                    fragment.dialogVisible = true
                    (binding.reorderIcon as ImageView).hideAnimated {}
                    (binding.reorderLabel as TextView).showAnimated { fragment.dialogVisible = false }
                    fragment.adapter?.apply {
                        showAlerts = false
                        notifyDataSetChanged()
                    }
                    // Passing null detaches the helper, so rows can no longer be dragged.
                    fragment.itemTouchHelper?.attachToRecyclerView(null)
                    fragment.adapter?.apply {
                        currentOrdering().run {
                            // For example, [a,b,c] moved to [b,a,c] differs and is saved, while
                            // entering and leaving without a move makes no call.
                            if (this != fragment.adapterState) {
                                fragment.adapterState = this
                                val viewModel = fragment.viewModel as ProfileViewModel
                                val ordering = fragment.adapterState
                                // When the save succeeds, getDevices rereads the list from
                                // storage.
                                viewModel.updateOrderingUseCase.invoke(
                                    viewModel.viewModelScope + viewModel.newErrorHandler(viewModel::handleError),
                                    OrderingParams(ordering),
                                    { viewModel.getDevices() })
                            }
                        }
                    }
                }
            }
        }
    }
}
