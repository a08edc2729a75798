package com.mb.android.ui.common

import android.view.View

/**
 * Runs the action on a toolbar click. kind only tells the call sites apart (0 remote, 2 filter).
 */
class ToolbarClickListener(private val action: () -> Unit, kind: Int) : View.OnClickListener {
    override fun onClick(v: View) = action()
}
