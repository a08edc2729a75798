package com.mb.android.recipes

import android.view.KeyEvent
import android.view.View

class CategoryKeyListener(val fragment: CategoryFragment) : View.OnKeyListener {

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        // event!! throws on a null event. The listener returns false, so Delete still edits the
        // text.
        if (keyCode == KeyEvent.KEYCODE_DEL && event!!.action == KeyEvent.ACTION_DOWN) {
            fragment.binding!!.searchButton.setText(R.string.text_search)
            fragment.binding!!.suggestionList.visibility = View.GONE
        }
        return false
    }

}
