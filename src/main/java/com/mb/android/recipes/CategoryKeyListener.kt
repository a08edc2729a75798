/*
 * On a delete key-down, switches the search button back to its search label and hides the recipe
 * filter.
 */
package com.mb.android.recipes

import android.view.KeyEvent
import android.view.View
import com.mb.android.R

class CategoryKeyListener(val fragment: CategoryFragment) : View.OnKeyListener {

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DEL && event!!.action == KeyEvent.ACTION_DOWN) {
            fragment.binding!!.categorySearchButton.setText(R.string.text_search)
            fragment.binding!!.recipeFilter.visibility = View.GONE
        }
        // Returns false so that the delete still edits the text.
        return false
    }

}
