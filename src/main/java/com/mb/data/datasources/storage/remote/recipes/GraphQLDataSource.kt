/*
 * Runs the Apollo query on the shared client and returns its data, turning any GraphQL error in
 * the response into a recipe domain error.
 */
package com.mb.data.datasources.storage.remote.recipes

import com.apollographql.apollo3.api.Query
import com.mb.domain.errors.LocalizedDomainError
import com.mb.domain.errors.RecipeAPIKind

suspend fun <D : Query.Data> Query<D>.executeQuery(): D? {
    val response = ApolloClientProvider.getApolloClient.query(this).execute()

    if (response.hasErrors()) {
        throw LocalizedDomainError.RecipeError(RecipeAPIKind.apiErrorResponse)
    }

    return response.data
}
