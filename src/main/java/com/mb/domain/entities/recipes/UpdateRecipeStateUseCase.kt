package com.mb.domain.entities.recipes

import com.mb.data.repositories.UserRepo
import com.mb.domain.architecture.BaseUseCase

// mode 0 updates a recipe state, 1 loads one recipe's state, anything else loads all states
class UpdateRecipeStateUseCase(
    @JvmField val userActions: UserRepo,
    @JvmField val mode: Int
) : BaseUseCase<Any?, Any?>() {

    override suspend fun run(params: Any?): Any? {
        return when (mode) {
            // params must be RecipeStateParams here and RecipeIdParams for mode 1; a null or
            // differently typed value makes the cast throw.
            0 -> updateState(params as RecipeStateParams)
            1 -> userActions.getRecipeState((params as RecipeIdParams).recipeId)
            else -> userActions.getRecipeStates()
        }
    }

    suspend fun updateState(params: RecipeStateParams) {
        userActions.updateRecipeState(params.state)
    }
}
