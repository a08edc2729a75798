/*
 * Holds the state of a recipe list screen: shown recipes, a filter count and search suggestions.
 * Recipes come from several use cases: plain filter options, filtered search with the stored
 * query, text search, or favourites resolved from user recipe states. Every success replaces the
 * single recipes LiveData, so the last reply to arrive wins. loadRecipes and loadFilteredRecipes
 * store the bundle that updateFilterCount later counts. Suggestions are loaded once into memory
 * and then matched locally without further requests.
 */
package com.mb.android.recipes

import android.os.Parcelable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mb.android.base.BaseViewModel
import com.mb.data.repositories.RecipesRepo
import com.mb.data.repositories.StorageRepo
import com.mb.data.repositories.UserRepo
import com.mb.android.utils.Lce
import com.mb.domain.entities.recipes.CookingStyle
import com.mb.domain.entities.recipes.FilterBundle
import com.mb.domain.entities.recipes.FilterParams
import com.mb.domain.entities.recipes.FoodType
import com.mb.domain.entities.recipes.GetFilteredRecipesUseCase
import com.mb.domain.entities.recipes.GetRecipesUseCase
import com.mb.domain.entities.recipes.GetSuggestedRecipesUseCase
import com.mb.domain.entities.recipes.InvalidateCacheParams
import com.mb.domain.entities.recipes.Recipe
import com.mb.domain.entities.recipes.RecipeFilterOptions
import com.mb.domain.entities.recipes.RecipeState
import com.mb.domain.entities.recipes.SearchQueryParams
import com.mb.domain.entities.recipes.SearchRecipeByQueryUseCase
import com.mb.domain.entities.recipes.UpdateRecipeStateUseCase
import com.mb.domain.errors.LocalizedDomainError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.plus
import app.log.LogRouter
import app.util2.EventFlag

class RecipeCategoryViewModel(): BaseViewModel() {
    val repository: RecipesRepo = RecipesRepo.instance
    private val _recipes = MutableLiveData<List<Recipe>>()
    val recipes: LiveData<List<Recipe>> = _recipes

    /**
     * Carries the recipe list sent by setIsFavorite; no error path in this class writes to it.
     */
    private val _errorEvents = EventFlag<List<Recipe>>()
    val errorEventsFlow: EventFlag<List<Recipe>> = _errorEvents

    private val _numFilters = MutableLiveData<Int>()
    val numFilters: LiveData<Int> = _numFilters

    var listState: Parcelable? = null
    var filterBundle: FilterBundle? = null
    var query: String? = null
    /**
     * Empty until getSuggestedRecipes succeeds; until then autocomplete has nothing to match.
     */
    var suggestions: List<String> = listOf()
    var filterNames: Array<String> = emptyArray()
    var areFoodIntakeFieldsEnabled = true

    fun enableFoodIntakeFields(enabled: Boolean) {
        areFoodIntakeFieldsEnabled = enabled
    }

    /** Loads the search suggestions that autocomplete picks from. */
    fun getSuggestedRecipes() {
        GetSuggestedRecipesUseCase(UserRepo.instance, StorageRepo.instance).invoke(
            viewModelScope + newErrorHandler(this::handleError),
            InvalidateCacheParams(),
        ) {
            @Suppress("UNCHECKED_CAST")
            suggestions = it as List<String>
        }
    }

    /** Suggestions holding any word of the query, most relevant first. */
    fun getAutocompleteSuggestions(scope: CoroutineScope, query: String): LiveData<Lce<List<String>>> {
        // Example: "  chicken soup " trims and splits to chicken and soup, so "Chicken curry"
        // matches case-insensitively. A blank query splits to one empty word, which every
        // suggestion contains, so all suggestions match.
        val words = query.trim().split(Regex("\\s+"))
        val matches = suggestions.filter { suggestion -> words.any { suggestion.contains(it, true) } }
        // Computed synchronously and wrapped as an already-successful Lce in a new LiveData on
        // each call; no request is made.
        return MutableLiveData(Lce(Lce.Status.SUCCESS, repository.sortByRelevance(query, matches)))
    }

    fun getRecipesByQuery(scope: CoroutineScope, query: String) {
        LogRouter.log("CategoryViewModel", "searchRecipes: $query")
        // Runs in the caller's scope rather than viewModelScope, so cancelling that scope cancels
        // the search.
        SearchRecipeByQueryUseCase(repository, 0).invoke(
            scope + newErrorHandler(this::handleError),
            SearchQueryParams(query),
        ) {
            @Suppress("UNCHECKED_CAST")
            _recipes.value = it as List<Recipe>
        }
    }

    /**
     * After a favourite changed on the detail screen, posts the shown recipes that are still
     * favourites.
     */
    fun setIsFavorite(isFavorite: Boolean) {
        LogRouter.log("CategoryViewModel", "setIsFavorite $isFavorite")
        UpdateRecipeStateUseCase(UserRepo.instance, 2).invoke(
            viewModelScope + newErrorHandler(this::handleError),
            Unit,
        ) { states ->
            @Suppress("UNCHECKED_CAST")
            val ids = (states as List<RecipeState>).filter { it.isFavorite }.map { it.recipeId }
            // Filters the recipes already shown rather than loading anew; with nothing shown the
            // sent list is empty. The isFavorite argument is only logged.
            _errorEvents.setValue(_recipes.value.orEmpty().filter { it.id in ids })
        }
    }

    fun loadRecipes(filterBundle: FilterBundle, favorites: List<Recipe>) {
        LogRouter.log("CategoryViewModel", "getRecipes $filterBundle")
        this.filterBundle = filterBundle
        GetRecipesUseCase(repository).invoke(
            viewModelScope + newErrorHandler(this::handleError),
            RecipeFilterOptions(favorites.map { it.id },filterBundle.foodTypes, filterBundle.cookingStyles, filterBundle.cookTimes, filterBundle.skillLevels),
        ) {
            @Suppress("UNCHECKED_CAST")
            _recipes.value = it as List<Recipe>?
        }
    }

    /**
     * Sends the stored query with the bundle, so set query before calling.
     */
    fun loadFilteredRecipes(filterBundle: FilterBundle) {
        LogRouter.log("CategoryViewModel", "getFilteredRecipes")
        this.filterBundle = filterBundle
        GetFilteredRecipesUseCase(repository).invoke(
            viewModelScope + newErrorHandler(this::handleError),
            FilterParams(query, filterBundle),
        ) {
            @Suppress("UNCHECKED_CAST")
            _recipes.value = it as List<Recipe>?
        }
    }

    fun updateFilterCount() {
        LogRouter.log("CategoryViewModel", "getNumFilters")
        filterBundle?.let {
            // Example: 2 food types, 1 cooking style, 0 cook times and 1 skill level give 4. With
            // no stored bundle the count keeps its last value.
            _numFilters.value = it.foodTypes.size + it.cookingStyles.size + it.cookTimes.size + it.skillLevels.size
        }
    }

    fun loadFavorites() {
        LogRouter.log("CategoryViewModel", "getFavorites")
        // get favorites from the user repository, then those recipes by id
        val favoritesRepo = UserRepo.instance
        val favoritesUseCase = UpdateRecipeStateUseCase(favoritesRepo, 2)
        // The recipe lookup is chained inside this callback, so it starts only once favourite
        // states are known; both requests report to handleError.
        favoritesUseCase.invoke(
            viewModelScope + newErrorHandler(this::handleError),
            Unit,
        ) { states ->
            @Suppress("UNCHECKED_CAST")
            val ids = (states as List<RecipeState>).filter { it.isFavorite }.map { it.recipeId }
            // no favourites are no recipes (an empty id list would reach the API as no filter)
            if (ids.isEmpty()) _recipes.value = emptyList()
            else GetRecipesUseCase(repository).invoke(viewModelScope + newErrorHandler(this::handleError), RecipeFilterOptions(ids)) {
                @Suppress("UNCHECKED_CAST")
                _recipes.value = it as List<Recipe>?
            }
        }
    }

    private fun handleError(throwable: Throwable) {
        // Only DeviceControlError is logged; any other throwable is dropped and recipes keep their
        // last value.
        when (throwable) {
            is LocalizedDomainError.DeviceControlError -> {
                LogRouter.log("RecipesViewModel", "Error ${throwable.localizedMessage}")
            }
        }
    }

    companion object {
        private val TAG = RecipeCategoryViewModel::class.simpleName

        /**
         * Gathers every filter title in the given recipes in the order food types, cooking styles,
         * cook times, skill levels, then drops blank titles and duplicates, keeping first
         * occurrences. Example: two recipes listing the same food type plus one cook time yield
         * that type's filter once, then the cook time's friendlyName. Null lists or values count
         * as none.
         */
        fun collectFilterNames(recipes: List<Recipe>): Array<String> {
            val foods: MutableList<FoodType> = mutableListOf()
            recipes.forEach {
                foods.addAll(it.foodType ?: emptyList())
            }
            val foodNames: MutableList<String> = mutableListOf()
            foods.forEach {
                it.filter.let { foodString ->
                    foodNames.add(foodString)
                }
            }
            val cookingStyles: MutableList<CookingStyle> = mutableListOf()
            recipes.forEach {
                cookingStyles.addAll(it.cookingStyle ?: emptyList())
            }
            val cookingStyleNames: MutableList<String> = mutableListOf()
            cookingStyles.forEach {
                it.filter.let { styleString ->
                    cookingStyleNames.add(styleString)
                }
            }
            val cookTimeNames = recipes.mapNotNull{ it.cookTime }.map { it.friendlyName }
            val skillLevelNames = recipes.mapNotNull{ it.skillLevel }.map { it.friendlyName }
            return (foodNames + cookingStyleNames + cookTimeNames + skillLevelNames).filter { it.isNotBlank() }.distinct().toTypedArray()
        }
    }
}
