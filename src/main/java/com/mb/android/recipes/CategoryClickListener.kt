/*
 * Handles clicks on the category and filter screens, with actionType choosing the behaviour: 0 is
 * the search/clear toggle, 1 opens the filter screen, and any other value applies the filter on a
 * FilterFragment. The fragment is cast to the screen type that actionType implies, so pairing a
 * type with the wrong fragment throws ClassCastException. The toggle keys off the button's current
 * label, so that label is the state it flips between.
 */
package com.mb.android.recipes

import android.view.View
import androidx.navigation.fragment.findNavController
import com.mb.android.R
import androidx.lifecycle.viewModelScope
import com.mb.android.base.BaseFragment
import app.log.LogRouter

class CategoryClickListener(val fragment: BaseFragment<*>, val actionType: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (actionType) {
            // Search / clear button of the category screen
            0 -> {
                fragment as CategoryFragment

                val binding = fragment.binding!!

                val title = binding.categorySearchButton.text
                (fragment.viewModel as RecipeCategoryViewModel).filterBundle?.let {
                    it.foodTypes.clear()
                    it.cookingStyles.clear()
                    it.cookTimes.clear()
                    it.skillLevels.clear()

                    it.enabled = false
                }
                if (title != null) {
                    // Compares the label with the localized strings. A label that matches neither
                    // does nothing beyond the filter reset above.
                    when (title) {
                        fragment.context?.getString(R.string.text_search) -> {
                            with(binding) {
                                categoryLayout.visibility = View.GONE
                                searchLayout.visibility = View.VISIBLE
                                recipeFilter.visibility = View.GONE

                                cancelLabel.setText("")
                                categorySearchButton.setText(R.string.text_clear)
                            }
                            with(fragment.viewModel as RecipeCategoryViewModel) {
                                val queryWord = binding.categoryQueryEdit.text.toString()
                                LogRouter.logWithDefaultType(
                                    "CategoryViewModel",
                                    "searchRecipes: $queryWord"
                                )
                                // Runs the query in the view model's scope, so it is cancelled
                                // together with the view model rather than the fragment.
                                getRecipesByQuery(viewModelScope, queryWord)
                            }
                        }
                        fragment.context?.getString(R.string.text_clear) -> {
                            with(binding) {
                                categoryQueryEdit.setText("")
                                cancelLabel.setText("")
                                resultLayout.visibility = View.GONE
                                recipeFilter.visibility = View.GONE

                                categorySearchButton.setText(R.string.text_search)
                            }
                            // Empties the result list so that the next search starts from a blank
                            // list.
                            fragment.recipeAdapter?.setRecipes(listOf())
                        }
                    }
                }
            }
            // Filter button of the category screen
            1 -> {
                fragment as CategoryFragment

                val filterBundle = (fragment.viewModel as RecipeCategoryViewModel).filterBundle
                // The filter screen receives a copy, so its edits leave the view model's bundle
                // untouched. With a null bundle, the click does nothing.
                filterBundle?.copy()?.let {
                    fragment.findNavController().navigate(
                        ActionCategoryFragmentToFilterFragment(
                            filterBundle = it,
                            mainFilter = (fragment.viewModel as RecipeCategoryViewModel).filterNames,
                            presetFilter = (fragment.viewModel as RecipeCategoryViewModel).query
                        )
                    )
                }
            }
            else -> {
                fragment as FilterFragment

                fragment.applyFilter()
            }
        }
    }

}
