/*
 * Wraps a brand lookup by id as a suspend function that callers can run later.
 */
package com.mb.data.repositories

import com.mb.data.datasources.storage.remote.cas.AuthApi

internal class BrandResponse(
    private val remoteSource: AuthApi,
    private val brandId: String
): suspend () -> Any? {
    override suspend fun invoke(): Any? = remoteSource.getBrand(brandId)
}
