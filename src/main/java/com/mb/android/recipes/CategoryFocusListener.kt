/*
 * Swaps the search divider for a thicker drawable while the watched view has focus, and restores
 * the normal one when focus leaves, logging each change.
 */
package com.mb.android.recipes

import android.view.View
import com.mb.android.R
import app.log.LogRouter

class CategoryFocusListener(val fragment: CategoryFragment) : View.OnFocusChangeListener {
    override fun onFocusChange(
        v: View?,
        hasFocus: Boolean
    ) {
        if (hasFocus) {
            LogRouter.logWithDefaultType("CategoryFragment", "make divider thicker")
            fragment.binding!!.separator.setBackgroundResource(R.drawable.shape_divider_thicker)
        } else {
            LogRouter.logWithDefaultType("CategoryFragment", "release focus")
            fragment.binding!!.separator.setBackgroundResource(R.drawable.shape_divider)
        }
    }

}
