/*
 * Click handler that sends an empty "closeErrorSheet" fragment result to the error fragment's
 * parent fragment manager.
 */
package com.mb.android.remote

import android.view.View
import androidx.core.os.bundleOf

class CloseErrorSheetListener(val fragment: ErrorInfoFragment): (View) -> Unit {
    override fun invoke(view: View) {
        val result = bundleOf()
        fragment.parentFragmentManager.setFragmentResult("closeErrorSheet", result)
    }
}
