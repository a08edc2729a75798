/*
 * Narrows the view model's suggestion list to match the search text after each edit and shows the
 * result in the given adapter. Only afterTextChanged does work. Empty text leaves both the list
 * and the cancel label alone.
 */
package com.mb.android.recipes

import android.text.Editable
import android.text.TextWatcher
import com.mb.android.R

class CategorySearchTextWatcher(
    val fragment: CategoryFragment,
    val adapter: RecipeFilterAdapter
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        val text = s.toString()
        if (text.isNotEmpty()) {
            fragment.binding!!.cancelLabel.setText(fragment.context?.getString(R.string.text_cancel))
            var filteredList =
                fragment.viewModel.suggestions
            val repository = fragment.viewModel.repository
            // Text made only of whitespace skips ranking and shows every suggestion.
            if (text.isNotBlank()) {
                val cleaned = text.trim()
                val words = cleaned.split("\\s+".toRegex())
                val relevant = repository.sortByRelevance(text, filteredList)
                val primaryKeyword = words.firstOrNull()?.lowercase().orEmpty()

                // Items starting with the first word come before those only containing it
                filteredList =
                    relevant.filter { item -> item.trim().lowercase().startsWith(primaryKeyword) } +
                            relevant.filter { item ->
                                item.trim().lowercase()
                                    .contains(primaryKeyword) && !item.trim().lowercase()
                                    .startsWith(primaryKeyword)
                            }
                if (words.size > 1) {
                    for (word in words.drop(1)) {
                        filteredList = filteredList.filter { item ->
                            item.contains(word, true)
                        }
                    }
                }
            }
            // With no matches, the adapter keeps its previous items rather than showing an empty
            // list.
            if (filteredList.isNotEmpty()) {
                adapter.items = filteredList
                adapter.notifyDataSetChanged()
            }
        }
    }

}
