package com.mb.android.recipes

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mb.android.base.BaseViewModel
import com.mb.data.repositories.RecipesRepo
import com.mb.domain.entities.recipes.IdParams
import com.mb.domain.entities.recipes.Recipe
import com.mb.domain.entities.recipes.RecipeState
import com.mb.domain.entities.recipes.SearchRecipeByQueryUseCase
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

    /**
     * Errors from the use case go to handleError through the scope's exception handler. The work
     * is cancelled with viewModelScope when the ViewModel is cleared.
     */
    fun getRecipeById(id: String) {
        SearchRecipeByQueryUseCase(RecipesRepo.instance, 4).invoke(
            viewModelScope + newErrorHandler(::handleError),
            IdParams(id),
        ) {

        }
    }

    /**
     * Only DeviceControlError is logged; other errors are ignored.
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
