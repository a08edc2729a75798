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

/**
 * Holds the filtered recipes and filter option lists for a filter screen, along with the query and
 * bundle used for the search.
 */
class FilterViewModel(): BaseViewModel() {
    private val _recipes = MutableLiveData<List<Recipe>?>()
    val recipesView: LiveData<List<Recipe>?> = _recipes

    private val _categories = MutableLiveData<List<String>>()
    val categoriesView: LiveData<List<String>> = _categories

    private val _cookTimes = MutableLiveData<List<CookTime>>()
    val cookTimesView : LiveData<List<CookTime>> = _cookTimes

    private val _skillLevels = MutableLiveData<List<SkillLevel>>()
    val skillLevelsView: LiveData<List<SkillLevel>> = _skillLevels


    private val _cookingStyles = MutableLiveData<List<CookingStyle>>()
    val cookingStylesView: LiveData<List<CookingStyle>> = _cookingStyles


    private val _foodTypes = MutableLiveData<List<FoodType>>()
    val foodTypesView: LiveData<List<FoodType>> = _foodTypes

    private val _loading = MutableLiveData<Boolean>()
    val loadingView: LiveData<Boolean> = _loading

    var query : String? = null

    var filterNames = arrayOf<String>()
    var filterBundle: FilterBundle? = null

    /**
     * Sends the current query together with this bundle, so set query first. The bundle is kept so
     * later reads see the filters last applied. Observers of recipesView may receive null, since
     * getOrNull() is stored as is.
     */
    fun applyFilters(filterBundle: FilterBundle) {
        this.filterBundle = filterBundle
        _loading.value = true
        // Taken from the shared repository instance on each call.
        val repository: RecipesRepo = RecipesRepo.instance
        GetFilteredRecipesUseCase(repository).invoke(
            viewModelScope + newErrorHandler(this::handleError),
            FilterParams(query, filterBundle),
        ) {
            _recipes.value = it
        }
    }

    /**
     * Only DeviceControlError is logged. Any other throwable ends here with no effect.
     */
    private fun handleError(throwable: Throwable) {
        when (throwable) {
            is LocalizedDomainError.DeviceControlError -> {
                LogRouter.log("FilterViewModel", "Error ${throwable.localizedMessage}")
            }
        }
    }

    private var filterList = mutableListOf<Any>()
    companion object {
        private val TAG = FilterViewModel::class.simpleName
    }
}
