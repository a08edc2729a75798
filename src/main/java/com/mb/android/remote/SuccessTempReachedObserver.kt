/*
 * Opens a celebration sheet when a temperature-reached event arrives. Unless the sheet is already
 * open with the deep link unhandled, invoke picks the screen from the destination string.
 * "mainTemp" puts TempReachedCelebrationFragment in the bottom sheet. "probeTemp" puts
 * MeatProbeTempReachedCelebrationFragment there, with the probe handle and timestamp. Before each
 * swap it registers a "closeCelebrationSheet" result listener. Last, it shows the content frame
 * and expands the sheet.
 */
package com.mb.android.remote

import android.view.View
import androidx.core.os.bundleOf
import app.log.LogRouter
import app.ui.session.SessionGraphBinding
import kotlin.jvm.internal.Lambda

class SuccessTempReachedObserver(
    private val fragment: RemoteFragment,
    private val binding: SessionGraphBinding
) : Lambda<Any>(1), (Any?) -> Any {

    override fun invoke(value: Any?): Any {
        val state = value as SuccessTempReachedState?
        LogRouter.log(
            "RemoteFragment",
            "success state, open bottomsheet, state: $state"
        )
        // The event is skipped only when sheetOpen is true and deepLinkHandled is false. In every
        // other case the content frame is shown and the sheet expanded, even when the state is
        // null or no fragment was placed.
        if (fragment.sheetOpen && !fragment.deepLinkHandled) {
            // do nothing
        } else {
            val destination = state?.destination
            if (state != null && destination == "mainTemp") {
                val device = state.device
                LogRouter.log("RemoteFragment", "MainTemp sheet")
                val args = bundleOf(
                    "deviceArgs" to device,
                    "tempArgs" to state.targetTemp
                )

                // Registered before the transaction and tied to the view lifecycle, so the
                // listener goes away with the view. A newer registration for the same key replaces
                // this one. This path uses code 4, the probe path code 0.
                fragment.childFragmentManager.setFragmentResultListener(
                    "closeCelebrationSheet",
                    fragment.viewLifecycleOwner,
                    RemoteResultListener(fragment, 4)
                )
                val transaction = fragment.childFragmentManager.beginTransaction()
                // replace swaps out whatever fragment is in the bottom sheet container. The tag
                // lets the celebration fragment be found later by name.
                transaction.replace(fragment.bottomSheet!!.mBottomSheetLayout!!.id, TempReachedCelebrationFragment::class.java, args, "TempReachedCelebrationFragment")
                transaction.commit()
            } else if (state != null && destination == "probeTemp") {
                val probeHandle = state.probeHandle
                // The probe sheet needs both probeHandle and timestamp. If either is null, no
                // fragment is placed, but the sheet still expands below.
                if (probeHandle != null) {
                    val handle = probeHandle.toInt()
                    val timestamp = state.timestamp
                    if (timestamp != null) {
                        val time = timestamp.toLong()
                        LogRouter.log("RemoteFragment", "MeatProbe sheet")
                        val args = bundleOf(
                            "deviceArgs" to state.device,
                            "tempArgs" to state.targetTemp,
                            "probeHandle" to handle,
                            "timestamp" to time
                        )

                        fragment.childFragmentManager.setFragmentResultListener(
                            "closeCelebrationSheet",
                            fragment.viewLifecycleOwner,
                            RemoteResultListener(fragment, 0)
                        )
                        val transaction = fragment.childFragmentManager.beginTransaction()
                        transaction.replace(
                            fragment.bottomSheet!!.mBottomSheetLayout!!.id,
                            MeatProbeTempReachedCelebrationFragment::class.java,
                            args,
                            "MeatProbeTempReachedCelebrationFragment"
                        )
                        transaction.commit()
                    }
                }
            }
            binding.contentFrame.visibility = View.VISIBLE
            fragment.expandBottomSheet()
        }
        return Unit
    }
}
