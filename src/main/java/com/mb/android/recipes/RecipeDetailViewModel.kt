/*
 * Loads one Recipe by id and exposes it to observers as read-only LiveData. getRecipeById runs
 * GetRecipeByIdUseCase in viewModelScope combined with an error handler. Success sets the loaded
 * recipe, and any uncaught failure posts null instead.
 */
package com.mb.android.recipes

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.ViewModel
import com.mb.data.repositories.RecipesRepo
import com.mb.domain.entities.recipes.GetRecipeByIdUseCase
import com.mb.domain.entities.recipes.Recipe
import com.mb.domain.errors.LocalizedDomainError
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.plus
import timber.log.Timber

class RecipeDetailViewModel: ViewModel() {

    companion object{
        val TAG = RecipeDetailViewModel::class.simpleName ?: "RecipesViewModel"
    }
    private val _recipe = MutableLiveData<Recipe?>()
    val recipe = _recipe as LiveData<Recipe?>

    /**
     * postValue can be called from any thread. A DeviceControlError is also logged, but every
     * throwable ends with a null recipe.
     */
    private fun getErrorHandler(): CoroutineExceptionHandler {
        return CoroutineExceptionHandler { _, throwable ->
            run {
                if (throwable is LocalizedDomainError.DeviceControlError) {
                    Timber.tag("RecipesViewModel").d("Error ${throwable.localizedMessage}")
                    when (throwable.kind) {
                        else -> {

                        }
                    }
                }
                _recipe.postValue(null)
            }
        }
    }

    /**
     * Each call builds a new use case on RecipesRepo.instance and a new error handler, and the
     * callback stores the recipe it receives.
     */
    fun getRecipeById(id: String){
        GetRecipeByIdUseCase(RecipesRepo.instance).invoke(viewModelScope + getErrorHandler(), GetRecipeByIdUseCase.Params(id)) {
            _recipe.value = it
        }
    }

}
