/*
 * Makes Done, Next or Enter in the search field click the category search button.
 */
package com.mb.android.recipes

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

class CategoryEditorActionListener(
    val fragment: CategoryFragment
) : TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT ||
            (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER)) {
            // Acts only on a null event or a key-down, so an Enter press that sends both down and
            // up clicks once. The event is consumed either way.
            if (event == null || event.action == KeyEvent.ACTION_DOWN) {
                fragment.binding!!.categorySearchButton.performClick()
            }
            return true
        }
        return false
    }

}
