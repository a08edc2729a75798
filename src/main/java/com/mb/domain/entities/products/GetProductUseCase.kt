/*
 * Finds one product by model, treating local storage as a cache. It reads the stored products, and
 * only when none are stored does it fetch families remotely, save them and read storage again. It
 * returns null when the remote fetch is empty or no stored product has the model.
 */
package com.mb.domain.entities.products

import com.mb.data.repositories.ProductRepo
import com.mb.data.repositories.StorageRepo
import com.mb.domain.architecture.BaseUseCase

class GetProductUseCase constructor(
    private val productActions: ProductRepo,
    private val storageActions: StorageRepo
) : BaseUseCase<ModelParams, ProductEntity?>() {

    override suspend fun run(params: ModelParams): ProductEntity? {
        return fetchProduct(params)
    }

    // Reads products from storage, fetching and storing them first when storage is empty
    private suspend fun fetchProduct(modelParams: ModelParams): ProductEntity? {
        var products = storageActions.getProducts()
        if (products.isEmpty()) {
            val response = productActions.fetchFamilies("masterbuilt")
            if (response.isEmpty()) {
                return null
            }
            storageActions.saveFamilies(response)
            products = storageActions.getProducts()
        }
        // When several products share a model, the first in storage order wins.
        return products.filter { it.model == modelParams.model }.firstOrNull()
    }
}
