/*
 * A view model that exposes seven LiveData streams: recipes, categories, filters, detail, loading,
 * error and message. Each stream is a read-only view of a private MutableLiveData typed as Any, so
 * code outside this class can observe it but cannot set values. The class also logs device-control
 * domain errors.
 */
package com.mb.android.recipes

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.mb.android.base.BaseViewModel
import com.mb.domain.errors.LocalizedDomainError

class RecipesViewModel2 : BaseViewModel() {

    companion object {
        private val TAG = RecipesViewModel2::class.simpleName
    }

    /**
     * Only LocalizedDomainError.DeviceControlError is logged, under a fixed tag string. Every
     * other Throwable falls into the empty branch and is dropped.
     */
    fun logError(error: Throwable) {
        when (error) {
            is LocalizedDomainError.DeviceControlError -> {
                Log.e("RecipesViewModel", "Error ${error.localizedMessage}")
            }
            else -> {
            }
        }
    }

    /**
     * Each pair hands out the same object twice, once as the private mutable source and once typed
     * as LiveData, so observers see every value set on the source.
     */
    private val recipesSource = MutableLiveData<Any>()
    val _recipes: LiveData<Any> = recipesSource

    private val categoriesSource = MutableLiveData<Any>()
    val _categories: LiveData<Any> = categoriesSource

    private val filtersSource = MutableLiveData<Any>()
    val _filters: LiveData<Any> = filtersSource

    private val detailSource = MutableLiveData<Any>()
    val _detail: LiveData<Any> = detailSource

    private val loadingSource = MutableLiveData<Any>()
    val _loading: LiveData<Any> = loadingSource

    private val errorSource = MutableLiveData<Any>()
    val _error: LiveData<Any> = errorSource

    private val messageSource = MutableLiveData<Any>()
    val _message: LiveData<Any> = messageSource

}
