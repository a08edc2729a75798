/*
 * Fetches product data from a remote API and maps the responses to domain entities. fetchFamilies
 * first suspends until Android's AccountManager returns an auth token for the current account,
 * then calls the authorized API with a Bearer header. getBrand calls the unauthorized API with no
 * token. A missing account or token ends in an empty list, and a null response becomes an empty
 * list or a null brand.
 */
package com.mb.data.repositories

import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.AccountManagerCallback
import android.os.Bundle
import app.log.LogRouter
import app.mapper.ModelMapper
import com.mb.data.datasources.storage.local.accountmanager.AccountManagerDataSource
import com.google.android.gms.measurement.internal.AppContext
import com.mb.data.datasources.storage.remote.cas.AuthorizedProductCASApiProvider
import com.mb.data.datasources.storage.remote.cas.UnauthorizedProductCASApiProvider
import com.mb.data.datasources.storage.remote.cas.executeEndpoint
import com.mb.data.datasources.storage.remote.cas.models.products.BrandResponseDTO
import com.mb.data.datasources.storage.remote.cas.models.products.FamilyResponseDTO
import com.mb.domain.entities.products.AdvertisementEntity
import com.mb.domain.entities.products.BrandEntity
import com.mb.domain.entities.products.FamilyEntity
import com.mb.domain.entities.products.NavigationTabsEntity
import com.mb.domain.entities.products.RateAppEntity
import com.mb.domain.entities.user.StringSuspendAction
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class ProductRepo : StringSuspendAction {

    override suspend fun fetchFamilies(param: String?): List<FamilyEntity> {
        LogRouter.logWithDefaultType(
            TAG,
            "get all families for $param",
        )
        /**
         * The families request requires an auth token, retrieve it first.
         */
        val token: String? =
            suspendCancellableCoroutine { cityCoroutine ->
                val accountManager = AccountManager.get(AppContext.context())
                // With no current account the coroutine resumes with null, which leads to an empty
                // list.
                val account: Account? = AccountManagerDataSource.getCurrentAccount()
                if (account != null) {
                    // The token type is "authtoken" and notifyAuthFailure is false. With a null
                    // handler the callback runs on the main thread, and any exception from
                    // future.result, such as a failed or cancelled request, becomes a null token
                    // through runCatching.
                    accountManager.getAuthToken(
                        account,
                        "authtoken",
                        null,
                        false,
                        AccountManagerCallback<Bundle> { future ->
                            cityCoroutine.resume(runCatching { future.result.getString(AccountManager.KEY_AUTHTOKEN) }.getOrNull())
                        },
                        null
                    )
                } else {
                    cityCoroutine.resume(null)
                }
            }
        // A null or empty token returns an empty list before any network call.
        if(token.isNullOrEmpty()) return emptyList()
        // The provider is a Lazy, so reading value creates the API client on first use.
        val api = AuthorizedProductCASApiProvider.instance.value.api
        val families = ArrayList<FamilyEntity>()
        val dtoResponse: FamilyResponseDTO? = executeEndpoint(api) {
            return@executeEndpoint api.getFamiliesResponse(param, token = "Bearer $token")
        }
        // A null response or a null families list gives an empty result; otherwise each DTO is
        // mapped in order.
        dtoResponse?.families?.forEach {
            families.add(ModelMapper.toFamilyEntity(it))
        }
        return families
    }

    suspend fun getBrand(brandId: String?): BrandEntity? {
        LogRouter.logWithDefaultType(
            TAG,
            "get brand $brandId",
        )
        val brandApi = UnauthorizedProductCASApiProvider.instance.value.api
        val dtoResponse: BrandResponseDTO? = executeEndpoint(brandApi) {
            return@executeEndpoint brandApi.getBrandResponse(brandId)
        }
        // A null brand gives null. When rateApp is missing, visibility defaults to false and its
        // other fields become null; a missing navigationTabs makes all four tab values null.
        return dtoResponse?.brand?.let {
            BrandEntity(
                it.name,
                it.supportPage,
                it.heroImage,
                it.loadingGif,
                it.landingVideo,
                RateAppEntity(
                    it.rateApp?.visibility ?: false,
                    it.rateApp?.frequency,
                    it.rateApp?.count
                ),
                NavigationTabsEntity(
                    it.navigationTabs?.devices,
                    it.navigationTabs?.recipes,
                    it.navigationTabs?.profile,
                    it.navigationTabs?.community
                ),
                AdvertisementEntity(
                    it.advertisement.message,
                    it.advertisement.image,
                    it.advertisement.action,
                    it.advertisement.link,
                ),
                it.outageMessage,
            )
        }
    }


    companion object {
        private const val TAG = "ProductRepo"

        /**
         * One shared repo, created on first access.
         */
        val instance by lazy { ProductRepo() }
    }
}
