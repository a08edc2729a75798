/*
 * Loads recipe lists and single lookups from the recipes repository and publishes each result in
 * its own LiveData for the screens to observe. Each getter builds a use case, runs it in a scope
 * tied to the view model with handleError as the error handler, and stores the callback result
 * after an unchecked cast. getSavedRecipes chains two calls: it reads the user's recipe states
 * first and queries recipes only for the favourite ids.
 */
package com.mb.android.recipes

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mb.android.base.BaseViewModel
import com.mb.data.repositories.RecipesRepo
import com.mb.data.repositories.UserRepo
import com.mb.domain.entities.recipes.CookingStyle
import com.mb.domain.entities.recipes.FoodType
import com.mb.domain.entities.recipes.GetRecipesUseCase
import com.mb.domain.entities.recipes.IdParams
import com.mb.domain.entities.recipes.Recipe
import com.mb.domain.entities.recipes.RecipeFilterOptions
import com.mb.domain.entities.recipes.RecipeState
import com.mb.domain.entities.recipes.SearchRecipeByQueryUseCase
import com.mb.domain.entities.recipes.UpdateRecipeStateUseCase
import com.mb.domain.errors.LocalizedDomainError
import kotlinx.coroutines.plus

class RecipesViewModel : BaseViewModel() {

    val recipeLive: MutableLiveData<List<Recipe?>> = MutableLiveData()
    val recipeLiveData: LiveData<List<Recipe?>> = recipeLive

    val errorLive: MutableLiveData<Any?> = MutableLiveData()
    val errorLiveData: LiveData<Any?> = errorLive

    val loadingLive: MutableLiveData<Boolean> = MutableLiveData()
    val loadingLiveData: LiveData<Boolean> = loadingLive

    lateinit var recipeRepository: RecipeState

    private val repository = RecipesRepo.instance

    private val _recipes = MutableLiveData<List<FoodType>>()
    val recipes: LiveData<List<FoodType>> = _recipes

    private val _categories = MutableLiveData<List<CookingStyle>>()
    val categories: LiveData<List<CookingStyle>> = _categories

    private val _detail = MutableLiveData<MutableList<Recipe>?>()
    val detail: LiveData<MutableList<Recipe>?> = _detail

    private val _braised = MutableLiveData<List<Recipe>?>()
    val braised: LiveData<List<Recipe>?> = _braised

    private val _smoked = MutableLiveData<List<Recipe>?>()
    val smoked: LiveData<List<Recipe>?> = _smoked

    private val _saved = MutableLiveData<List<Recipe>?>()
    val saved: LiveData<List<Recipe>?> = _saved

    private val _filters = MutableLiveData<Recipe?>()
    val filters: LiveData<Recipe?> = _filters

    /**
     * A new scope is built on every call, but all of them share viewModelScope, so their work is
     * cancelled when the view model is cleared and each failure reaches handleError.
     */
    private fun scope() = viewModelScope + newErrorHandler(::handleError)

    @Suppress("UNCHECKED_CAST")
    fun getFoodTypes() {
        // The cast checks only that the result is a List; its elements are not checked until they
        // are read as FoodType.
        SearchRecipeByQueryUseCase(repository, 3).invoke(scope(), null) { _recipes.value = it as List<FoodType> }
    }

    @Suppress("UNCHECKED_CAST")
    fun getCookingStyles() {
        SearchRecipeByQueryUseCase(repository, 2).invoke(scope(), null) { _categories.value = it as List<CookingStyle> }
    }

    fun getRecipeOfTheMonth() {
        // A null result is stored as null and replaces any earlier recipe held in filters.
        SearchRecipeByQueryUseCase(repository, 5).invoke(scope(), null) { _filters.value = it as Recipe? }
    }

    @Suppress("UNCHECKED_CAST")
    fun getPoultryRecipes() {
        GetRecipesUseCase(repository).invoke(scope(), RecipeFilterOptions(foodTypes = listOf(FoodType.Poultry))) {
            // The result is copied into a new mutable list; a null result leaves detail null.
            _detail.value = (it as List<Recipe>?)?.toMutableList()
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun getBraisedRecipes() {
        GetRecipesUseCase(repository).invoke(scope(), RecipeFilterOptions(cookingStyles = listOf(CookingStyle.Braised))) {
            _braised.value = it as List<Recipe>?
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun getSmokedRecipes() {
        GetRecipesUseCase(repository).invoke(scope(), RecipeFilterOptions(cookingStyles = listOf(CookingStyle.Smoked))) {
            _smoked.value = it as List<Recipe>?
        }
    }

    /** The user's favourite recipes; none are queried when there are no favourites. */
    @Suppress("UNCHECKED_CAST")
    fun getSavedRecipes() {
        UpdateRecipeStateUseCase(UserRepo.instance, 2).invoke(scope(), Unit) { states ->
            val ids = (states as List<RecipeState>).filter { it.isFavorite }.map { it.recipeId }
            // An empty list is posted here, so saved holds null only before loading or when the
            // recipe query itself returns null.
            if (ids.isEmpty()) {
                _saved.value = emptyList()
            } else {
                // The inner query gets a fresh scope from scope(), so its errors also go to
                // handleError.
                GetRecipesUseCase(repository).invoke(scope(), RecipeFilterOptions(ids)) {
                    _saved.value = it as List<Recipe>?
                }
            }
        }
    }

    fun getRecipeById(id: String) {
        SearchRecipeByQueryUseCase(RecipesRepo.instance, 4).invoke(
            viewModelScope + newErrorHandler(::handleError),
            IdParams(id),
        ) {

        }
    }

    /**
     * Only DeviceControlError is logged; any other Throwable ends here without a log and without
     * any change to errorLive or loadingLive.
     */
    fun handleError(e: Throwable) {
        if (e is LocalizedDomainError.DeviceControlError) {
            app.log.LogRouter.log("RecipesViewModel", "Error ${e.localizedMessage}")
        }
    }

    companion object {
        private val TAG = RecipesViewModel::class.simpleName
    }
}
