/*
 * Returns a list of suggested recipe strings. It first reads them from a JSON cache in the storage
 * preferences and fetches from the user repository only when that cache is missing or empty, then
 * writes the fresh list back.
 */
package com.mb.domain.entities.recipes

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mb.data.repositories.StorageRepo
import com.mb.data.repositories.UserRepo
import com.mb.domain.architecture.BaseUseCase

class GetSuggestedRecipesUseCase(
    private val userActions: UserRepo,
    private val storageActions: StorageRepo
) : BaseUseCase<Any?, Any?>() {

    override suspend fun run(data: Any?): Any {
        return fetchSuggestedRecipes(data as InvalidateCacheParams)
    }

    private suspend fun fetchSuggestedRecipes(params: InvalidateCacheParams): List<String> {
        val cachedPayload = storageActions.preferences.getString("suggestions_payload", "")
        if (!cachedPayload.isNullOrEmpty()) {
            val type = object : TypeToken<List<String>>() {}.type
            val cachedList: List<String> = Gson().fromJson(cachedPayload, type)
            // An empty cached list falls through to a fresh fetch rather than being returned.
            if (cachedList.isNotEmpty()) return cachedList
        }

        val freshList = userActions.getSuggestedRecipes()
        // apply() writes the cache asynchronously, and the fresh list is returned without waiting.
        storageActions.preferences.edit()
            .putString("suggestions_payload", Gson().toJson(freshList))
            .apply()
        return freshList
    }
}
