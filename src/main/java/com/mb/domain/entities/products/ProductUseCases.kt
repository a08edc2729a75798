/*
 * One use case class serves two flows, chosen by the constructor: the ProductRepo/StorageRepo
 * constructor sets caseType 0 so run loads the brand, and the StringSuspendAction/StorageActions
 * constructor sets caseType 1 so run loads products. Both flows cast storageActions to
 * StorageRepo, and getBrand also casts productActions to ProductRepo, so they depend on those
 * concrete types at runtime. Products come from storage unless a refresh is asked for; otherwise
 * families are fetched, saved, and products are read back from storage. The brand is kept in
 * memory and as JSON in preferences, with a timestamp that drives expiry.
 */
package com.mb.domain.entities.products

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mb.data.repositories.ProductRepo
import com.mb.data.repositories.StorageRepo
import com.mb.domain.architecture.BaseUseCase
import com.mb.domain.entities.user.StringSuspendAction
import com.mb.domain.entities.user.StorageActions
import app.log.LogRouter

class ProductUseCases : BaseUseCase<Any?, Any?> {
    val productActions: StringSuspendAction
    val storageActions: StorageActions
    /**
     * Either 0 or 1, fixed by the constructor used; run dispatches on it.
     */
    val caseType: Int

    constructor(productActions: ProductRepo, storageActions: StorageRepo) : super() {
        this.caseType = 0
        this.productActions = productActions
        this.storageActions = storageActions
    }

    constructor(productActions: StringSuspendAction, storageActions: StorageActions) : super() {
        this.caseType = 1
        this.productActions = productActions
        this.storageActions = storageActions
    }

    suspend fun getProducts(param: RefreshCacheParams): Any {
        val storage = this.storageActions as StorageRepo
        // Only an explicit true clears the cache; any other value tries the cache first.
        if (param.refreshCache == true) {
            LogRouter.logWithDefaultType(
                "GetProductsUseCase",
                "clear product cache"
            )
            storage.clearCache()
        } else {
            val products = storage.getProducts()
            LogRouter.logWithDefaultType(
                "GetProductsUseCase",
                "get products from cache " + products.size
            )
            // An empty cache falls through to the network fetch below.
            if (products.isNotEmpty()) {
                return products
            }
        }

        LogRouter.logWithDefaultType(
            "GetProductsUseCase",
            "get families and products from the CAS"
        )
        val brand = this.productActions
        val families: List<*> = brand.fetchFamilies("masterbuilt") as List<*>
        if (families.isEmpty()) {
            return listOf<Any>()
        } else {
            storage.saveFamilies(families as List<FamilyEntity>)
            // Products are read back from storage after the families are saved, not built from the
            // fetched list.
            return storage.getProducts()
        }
    }

    override suspend fun run(value: Any?): Any? {
        // Any caseType other than 0 goes to getProducts; the value must be that flow's parameter
        // type, or the cast throws ClassCastException.
        if (this.caseType != 0) {
            return this.getProducts(value as RefreshCacheParams)
        } else {
            return this.getBrand(value as IgnoreCacheParams)
        }
    }

    suspend fun getBrand(param: IgnoreCacheParams): BrandEntity? {
        val c = this.storageActions as StorageRepo
        val i = c.preferences
        // A missing timestamp is read as 0 before the expiry check.
        val b = StorageRepo.isCacheExpired(i.getLong("productCacheTime", 0L))
        var brand: BrandEntity? = null
        if (b) {
            // Expiry clears both the in-memory and the stored brand and leaves brand null, so a
            // fetch follows.
            c.cachedBrand = null
            i.edit().remove("brand").apply()
        } else {
            brand = c.cachedBrand
            // Memory is checked first, then the JSON in preferences; a null or empty string leaves
            // brand null.
            if (brand == null) {
                val brandString = i.getString("brand", "")
                if (!(brandString == null || brandString.length == 0)) {
                    val gson = Gson()
                    val type = object : TypeToken<BrandEntity>() {}.type
                    // BrandEntity is a plain class: the token's type needs no unwrapping.
                    val key = type
                    brand = gson.fromJson<Any>(brandString, key) as BrandEntity
                    c.cachedBrand = brand
                }
            }
        }

        // Fetch from the server when nothing is cached or the cache is ignored;
        // on a failed fetch the cached brand is kept
        if (brand == null || param.ignoreCache) {
            val brands = this.productActions
            val brandsToFetch = "masterbuilt"
            val main = brands as ProductRepo
            val result = main.getBrand(brandsToFetch) as BrandEntity?
            if (result != null) {
                val gson = Gson()
                val brandSerialized = gson.toJson(result)
                i.edit().putString("brand", brandSerialized).apply()
                // The time is written only after a successful fetch, so expiry counts from when
                // the stored brand was last saved.
                val time = System.currentTimeMillis()
                i.edit().putLong("productCacheTime", time).apply()
                c.cachedBrand = result
                brand = result
            }
        }

        return brand
    }
}
