/*
 * Click handler that posts an empty "closeCelebrationSheet" result to the celebration fragment's
 * parent fragment manager.
 */
package com.mb.android.remote

import android.view.View
import androidx.core.os.bundleOf

class CelebrationCloseListener(private val fragment: MeatProbeTempReachedCelebrationFragment): (View) -> Unit {
    override fun invoke(view: View) {
        fragment.parentFragmentManager.setFragmentResult("closeCelebrationSheet", bundleOf())
    }
}
