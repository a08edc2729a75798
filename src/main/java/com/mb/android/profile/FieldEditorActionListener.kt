/*
 * Keyboard action handler for the profile text fields: action 0 validates the first name, 1 the
 * last name, and any other value the email.
 */
package com.mb.android.profile

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

class FieldEditorActionListener(private val fragment: MyInfoFragment,
                                private val action: Int) : TextView.OnEditorActionListener {

    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        when (action) {
            0 -> {
                // Only IME_ACTION_DONE is consumed by returning true; any other action returns
                // false so default editor handling continues.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // view!! throws NullPointerException if the callback arrives without a view.
                    fragment.validateFirstName(view!!.text.toString())
                    return true
                }
                return false
            }
            1 -> {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    fragment.validateLastName(view!!.text.toString())
                    return true
                }
                return false
            }
            else -> {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    fragment.validateEmail(view!!.text.toString())
                    return true
                }
                return false
            }
        }
    }
}
