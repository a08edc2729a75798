/*
 * Builds the option lists for a recipe filter screen. applyFilters stores a bundle and runs the
 * filtered-recipe use case with the current query; when results arrive it rebuilds the food type,
 * cooking style, cook time and skill level lists. Each list comes from the generic items helper.
 * It marks an option selected if the stored bundle holds it, and sets its third flag when its
 * title is in filterNames or no result recipe carries it. Loading turns true before the request
 * and false on success or in handleError, so set query and filterNames before calling
 * applyFilters.
 */
package com.mb.android.recipes

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mb.android.base.BaseViewModel
import com.mb.data.repositories.RecipesRepo
import com.mb.domain.entities.recipes.CookTime
import com.mb.domain.entities.recipes.CookingStyle
import com.mb.domain.entities.recipes.FilterBundle
import com.mb.domain.entities.recipes.FilterParams
import com.mb.domain.entities.recipes.FoodType
import com.mb.domain.entities.recipes.GetFilteredRecipesUseCase
import com.mb.domain.entities.recipes.Recipe
import com.mb.domain.entities.recipes.SkillLevel
import com.mb.domain.errors.LocalizedDomainError
import kotlinx.coroutines.plus
import app.log.LogRouter

class FilterViewModel(): BaseViewModel() {
    /** Food type options. */
    private val _recipes = MutableLiveData<MutableList<SelectableItem>>()
    val recipesView: LiveData<MutableList<SelectableItem>> = _recipes

    /** The bundle, posted whenever the user changes it. */
    val categories = MutableLiveData<FilterBundle>()
    val categoriesView: LiveData<FilterBundle> = categories

    private val _cookTimes = MutableLiveData<MutableList<SelectableItem>>()
    val cookTimesView : LiveData<MutableList<SelectableItem>> = _cookTimes

    private val _skillLevels = MutableLiveData<MutableList<SelectableItem>>()
    val skillLevelsView: LiveData<MutableList<SelectableItem>> = _skillLevels


    private val _cookingStyles = MutableLiveData<MutableList<SelectableItem>>()
    val cookingStylesView: LiveData<MutableList<SelectableItem>> = _cookingStyles


    /** Header text: the preset filter's name. */
    private val _foodTypes = MutableLiveData<String?>()
    val foodTypesView: LiveData<String?> = _foodTypes

    private val _loading = MutableLiveData<Boolean>()
    val loadingView: LiveData<Boolean> = _loading

    /**
     * Wraps the current food-type list in a list of at most one element: empty before the first
     * rebuild, otherwise one entry holding the whole list.
     */
    val foods get() = listOfNotNull(_recipes.value)
    val cookingStyles get() = listOfNotNull(_cookingStyles.value)

    /** Recipes matching the bundle last applied. */
    private var results: List<Recipe>? = null

    var query : String? = null

    /**
     * Titles checked against each option's title; a match sets the option's third flag whatever
     * the results hold.
     */
    var filterNames = arrayOf<String>()
    var filterBundle: FilterBundle? = null

    /**
     * Sends the current query together with this bundle, so set query first. The bundle is kept so
     * later reads see the filters last applied. The result decides which options stay enabled.
     */
    fun applyFilters(filterBundle: FilterBundle) {
        this.filterBundle = filterBundle
        // Set with value, not postValue, so applyFilters must be called on the main thread.
        _loading.value = true
        val repository: RecipesRepo = RecipesRepo.instance
        GetFilteredRecipesUseCase(repository).invoke(
            viewModelScope + newErrorHandler(this::handleError),
            FilterParams(query, filterBundle),
        ) {
            results = it
            _loading.value = false
            // Rebuilt only after results is assigned, so the per-option checks see the new
            // recipes; each call writes its own LiveData, so their order does not matter.
            getFoodTypes()
            getCookingStyles()
            getCookTimes()
            getSkillLevels()
        }
    }

    fun getFavorites() {
        // Copies the current query into the header LiveData, null included.
        _foodTypes.value = query
    }

    /**
     * One item per value: selected when in the bundle, disabled (enabled = true) when it is a
     * preset filter or no recipe of the last result has it.
     */
    private fun <T> items(values: List<T>, title: (T) -> String, chosen: List<T>?, has: (Recipe, T) -> Boolean) =
        values.mapTo(mutableListOf()) { value ->
            SelectableItem(
                title(value),
                chosen?.contains(value) == true,
                title(value) in filterNames || results?.none { has(it, value) } == true,
            )
        }

    fun getFoodTypes() {
        // Example: the bundle selects one food type. That type is selected, and its flag is false
        // if some result recipe lists it. A type that no result recipe lists gets flag true.
        // Before any results exist, results is null and the check yields false, so only
        // filterNames matches set the flag. A recipe with a null foodType never matches.
        _recipes.value = items(FoodType.entries, { it.filter }, filterBundle?.foodTypes) { recipe, value -> recipe.foodType?.contains(value) == true }
    }

    fun getCookingStyles() {
        _cookingStyles.value = items(CookingStyle.entries, { it.filter }, filterBundle?.cookingStyles) { recipe, value -> recipe.cookingStyle?.contains(value) == true }
    }

    fun getCookTimes() {
        // Cook time and skill level match one value by equality rather than list membership, and
        // their titles come from friendlyName, so filterNames must use that wording.
        _cookTimes.value = items(CookTime.entries, { it.friendlyName }, filterBundle?.cookTimes) { recipe, value -> recipe.cookTime == value }
    }

    fun getSkillLevels() {
        _skillLevels.value = items(SkillLevel.entries, { it.friendlyName }, filterBundle?.skillLevels) { recipe, value -> recipe.skillLevel == value }
    }

    /**
     * Logs the throwable and ends the loading state.
     */
    private fun handleError(throwable: Throwable) {
        // Uses postValue, which may be called from any thread, while the success path sets value
        // directly.
        _loading.postValue(false)
        // Both branches log the same message and nothing is rethrown, so a failure only ends
        // loading and leaves the lists unchanged.
        when (throwable) {
            is LocalizedDomainError.DeviceControlError -> {
                LogRouter.log("FilterViewModel", "Error ${throwable.localizedMessage}")
            }
            else -> {
                LogRouter.log("FilterViewModel", "Error ${throwable.localizedMessage}")
            }
        }
    }

    private var filterList = mutableListOf<Any>()
    companion object {
        private val TAG = FilterViewModel::class.simpleName
    }
}
