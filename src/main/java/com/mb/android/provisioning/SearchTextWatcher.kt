/*
 * Reacts to text edits in one of two ways picked by `action`: action 0 serves the device-name
 * field and any other value serves the recipe category search box. For action 0 only
 * afterTextChanged acts, clearing the name error and hiding the icon once each edit is applied.
 * For other actions only onTextChanged acts, hiding the hint and showing or hiding the search
 * button. The remaining callbacks go to empty private methods.
 */
package com.mb.android.provisioning

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import app.log.LogRouter
import com.mb.android.R
import com.mb.android.base.BaseFragment
import com.mb.android.recipes.CategoryFragment
import com.mb.android.recipes.RecipeCategoryViewModel

class SearchTextWatcher(val fragment: BaseFragment<*>, val action: Int
) : TextWatcher {

    override fun beforeTextChanged(
        sequence: CharSequence?,
        start: Int,
        before: Int,
        count: Int
    ) {
        when (action) {
            0 -> ignoreBeforeChange(start, before, count, sequence)
            else -> ignoreBeforeChange(start, before, count, sequence)
        }
    }

    override fun onTextChanged(
        sequence: CharSequence?,
        start: Int,
        before: Int,
        count: Int
    ) {
        when (action) {
            0 -> ignoreTextChange(start, before, count, sequence)
            else -> {
                val fragment: CategoryFragment = fragment as CategoryFragment
                // `binding` is asserted non-null, so a text change while the fragment has no
                // binding throws NullPointerException.
                fragment.binding!!.hintView.visibility = View.GONE
                // The button shows "close" only when the new text is non-empty and the view model
                // has no stored query; for example typing "a" with query null shows it, while
                // clearing the text hides it.
                if (sequence != null && sequence.isNotEmpty() &&
                    (fragment.viewModel as RecipeCategoryViewModel).query.isNullOrEmpty()
                ) {
                    LogRouter.log("CategoryFragment", "button search text ${fragment.binding!!.searchButton.text}")
                    fragment.binding!!.searchButton.setText(R.string.general_close)
                    fragment.binding!!.searchButtonContainer.visibility = View.VISIBLE
                    fragment.binding!!.searchButton.visibility = View.VISIBLE
                } else {
                    // Only the button is hidden; the container's visibility is left as it is.
                    fragment.binding!!.searchButton.visibility = View.GONE
                }
            }
        }
    }

    override fun afterTextChanged(editable: Editable?) {
        when (action) {
            0 -> {
                val fragment: NameYourDeviceFragment = fragment as NameYourDeviceFragment
                fragment.nameInputLayout?.error = null
                fragment.iconView?.visibility = View.GONE
            }
            else -> ignoreEditable(editable)
        }
    }

    private fun ignoreEditable(editable: Editable?) {
    }

    private fun ignoreBeforeChange(start: Int, before: Int, count: Int, sequence: CharSequence?) {
    }

    private fun ignoreTextChange(start: Int, before: Int, count: Int, sequence: CharSequence?) {
    }

    private fun ignoreTextEvent(start: Int, before: Int, count: Int, sequence: CharSequence?) {
        // Nothing to do
    }


}
