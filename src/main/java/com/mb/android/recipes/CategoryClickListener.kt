package com.mb.android.recipes

import android.view.View
import androidx.lifecycle.viewModelScope
import com.mb.android.base.BaseFragment
import com.mb.domain.entities.recipes.SearchQueryParams
import com.mb.domain.entities.recipes.SearchRecipeByQueryUseCase
import kotlinx.coroutines.plus
import app.log.LogRouter

/**
 * actionType 0 is the search/clear button, 1 is the filter button, and any other value applies the
 * filter on a FilterFragment. Each cast throws ClassCastException if the fragment type does not
 * match.
 */
class CategoryClickListener(val fragment: BaseFragment, val actionType: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (actionType) {
            // Search / clear button of the category screen
            0 -> {
                fragment as CategoryFragment

                val binding = fragment.binding!!

                // The button's current label decides whether this click searches or clears.
                val title = binding.searchButton.text
                (fragment.viewModel as CategoryViewModel).filterBundle?.let {
                    it.foodTypes.clear()
                    it.cookingStyles.clear()
                    it.cookTimes.clear()
                    it.skillLevels.clear()

                    it.enabled = false
                }
                if (title != null) {
                    when (title) {
                        // With a null context neither label branch matches, so only the filter
                        // reset above takes effect.
                        fragment.context?.getString(R.string.text_search) -> {
                            with(binding) {
                                categoryLayout.visibility = View.GONE
                                searchLayout.visibility = View.VISIBLE
                                suggestionList.visibility = View.GONE

                                cancelLabel.setText("")
                                searchButton.setText(R.string.text_clear)
                            }
                            with(fragment.viewModel as CategoryViewModel) {
                                val queryWord = binding.searchInput.text.toString()
                                LogRouter.logWithDefaultType(
                                    "CategoryViewModel",
                                    "searchRecipes: $queryWord"
                                )
                                // Errors reach handleError through the handler added to
                                // viewModelScope. On success the progress indicator is hidden and
                                // the results are posted.
                                SearchRecipeByQueryUseCase(repository, 0).invoke(
                                    scope = viewModelScope + createExceptionHandler(this::handleError),
                                    params = SearchQueryParams(query = queryWord),
                                    onSuccess = {
                                        showProgress(false)
                                        postRecipeList(RecipeDataBundle(recipeList = it))
                                    }
                                )
                            }
                        }
                        fragment.context?.getString(R.string.text_clear) -> {
                            with(binding) {
                                searchInput.setText("")
                                cancelLabel.setText("")
                                resultLayout.visibility = View.GONE
                                suggestionList.visibility = View.GONE

                                searchButton.setText(R.string.text_search)
                            }
                            fragment.recipeAdapter?.setRecipes(listOf())
                        }
                    }
                }
            }
            // Filter button of the category screen
            1 -> {
                fragment as CategoryFragment

                val filterBundle = (fragment.viewModel as CategoryViewModel).filterBundle
                // Passes a copy, not the view model's own instance. When filterBundle is null, no
                // navigation happens.
                filterBundle?.copy()?.let {
                    fragment.findNavController().navigate(
                        ActionCategoryFragmentToFilterFragment(
                            filterBundle = it,
                            mainFilter = (fragment.viewModel as CategoryViewModel).mainFilter,
                            presetFilter = (fragment.viewModel as CategoryViewModel).query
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
