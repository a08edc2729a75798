package com.mb.data.datasources.storage.remote.recipes

import com.apollographql.apollo3.api.Query
import com.mb.domain.errors.LocalizedDomainError
import com.mb.domain.errors.RecipeAPIKind

suspend fun <D : Query.Data> executeQuery(query: Query<D>): D? {

    // Execute the request to the GraphQL APi through the apollo client
    return ApolloClientProvider.getApolloClient.query(query).execute().run {
        // Any GraphQL error in the response fails the whole call, even when partial data came
        // back.
        if (hasErrors())
            throw LocalizedDomainError.RecipeError(RecipeAPIKind.apiErrorResponse)

        data
    }

}
