/*
 * Loads recipes through the recipe use cases and publishes them as LiveData for a screen to
 * observe, along with a count of chosen filters. Both loaders store the given FilterBundle before
 * running. updateNumFilters later counts from that stored bundle, so a load, or a direct
 * assignment of filterBundle, must come first for a count to appear. Each use case runs on
 * viewModelScope combined with errorHandler, and its onComplete result replaces the whole recipe
 * list.
 */
package com.mb.android.recipes

import android.os.Parcelable

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.mb.android.base.BaseViewModel
import com.mb.data.repositories.RecipesRepo
import com.mb.domain.entities.recipes.GetFilteredRecipesUseCase
import com.mb.domain.entities.recipes.GetRecipesUseCase
import com.mb.domain.entities.recipes.Recipe

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.plus

import com.mb.domain.errors.LocalizedDomainError

import timber.log.Timber

@StabilityInferred(parameters = 0)
class CategoryViewModel : BaseViewModel() {

    companion object {
        val TAG = CategoryViewModel::class.simpleName ?: "CategoryViewModel"
    }

    private val _recipes: MutableLiveData<List<Recipe>> = MutableLiveData()
    val recipes: LiveData<List<Recipe>> = _recipes

    private val _numFilters: MutableLiveData<Int> = MutableLiveData()
    val numFilters: LiveData<Int> = _numFilters

    /**
     * Screen state is kept here so it outlives views that are recreated on configuration changes;
     * only filterBundle is read in this class.
     */
    var filterBundle: FilterBundle? = null
    var mainFilter: String? = null
    var scrollPosition: Int = 0
    var listState: Parcelable? = null

    /**
     * This is a getter, so each call builds a new handler. DeviceControlError is logged at debug
     * level; any other exception is logged as an error, with no change to recipes.
     */
    private val errorHandler: CoroutineExceptionHandler
        get() = object : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                if (exception is LocalizedDomainError.DeviceControlError) {
                    Timber.tag("RecipesViewModel").d("Error " + exception.localizedMessage)
                    exception.kind
                } else {
                    Timber.tag("RecipesViewModel").e(exception, "Error loading recipes")
                }
            }
        }

    fun getFilteredRecipes(filterBundle: FilterBundle) {
        this.filterBundle = filterBundle
        // The bundle is only stored; the use case itself receives Unit as its parameter.
        GetFilteredRecipesUseCase(RecipesRepo.instance)
            .invoke(viewModelScope + errorHandler, Unit,
                    onComplete = {
                        _recipes.value = it
                    })
    }

    fun updateNumFilters() {
        // With no stored bundle, nothing is posted and numFilters keeps its last value. Example: 2
        // food types, 1 cooking style, 0 cook times and 1 skill level give 4.
        filterBundle?.let {
            var numFilters = 0
            numFilters += it.foodTypes.size
            numFilters += it.cookingStyles.size
            numFilters += it.cookTimes.size
            numFilters += it.skillLevels.size
            _numFilters.value = numFilters
        }
    }

    fun getRecipes(filterBundle: FilterBundle) {
        this.filterBundle = filterBundle
        // Unlike getFilteredRecipes, this passes the four filter lists to the use case as its
        // parameters.
        GetRecipesUseCase(RecipesRepo.instance)
            .invoke(viewModelScope + errorHandler, GetRecipesUseCase.Params(filterBundle.foodTypes,
                    filterBundle.cookingStyles, filterBundle.cookTimes,
                    filterBundle.skillLevels),
                    onComplete = {
                        _recipes.value = it
                    })
    }

}
