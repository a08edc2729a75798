/*
 * Defers a families request for one category as a suspend function, passing the token as a Bearer
 * string on each call.
 */
package com.mb.data.repositories

import com.mb.data.datasources.storage.remote.cas.CASApi

internal class FamiliesResponse(
    private val remoteSource: CASApi,
    private val categoryId: String,
    private val token: String,
    private val repository: ProductRepo
) : suspend () -> Any? {
    override suspend fun invoke(): Any? =
        remoteSource.getFamilies(categoryId, "Bearer $token")
}
