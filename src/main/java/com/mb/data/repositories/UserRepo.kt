package com.mb.data.repositories

import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.AccountManagerCallback
import android.os.Bundle
import android.provider.Settings
import com.mb.android.R
import com.mb.data.datasources.storage.remote.cas.AuthorizedCASApiProvider
import com.mb.data.datasources.storage.remote.cas.CASApi
import com.mb.data.datasources.storage.remote.cas.CASDevice
import com.mb.data.datasources.storage.remote.cas.CASRecipe
import com.mb.data.datasources.storage.remote.cas.UnauthorizedCASApiProvider
import com.mb.data.datasources.storage.remote.cas.models.auth.AnalyticsProfileDTO
import com.mb.data.datasources.storage.remote.cas.models.auth.AuthCredentialsDTO
import com.mb.data.datasources.storage.remote.cas.models.auth.AuthTokenResponseDTO
import com.mb.data.datasources.storage.remote.cas.models.auth.EmailCredentialsDTO
import com.mb.data.datasources.storage.remote.cas.models.auth.SuccessResponseDTO
import com.mb.data.datasources.storage.remote.cas.models.auth.UserDTO
import com.mb.data.datasources.storage.remote.cas.models.notifications.PushToken
import com.mb.data.datasources.storage.remote.cas.models.products.SuggestedRecipesDTO
import com.mb.data.datasources.storage.remote.cas.models.sessions.SessionDTO
import com.mb.data.datasources.storage.remote.cas.suspendCall
import com.mb.domain.architecture.AppGlobals
import com.mb.domain.entities.device.DeviceCallbacks
import com.mb.domain.entities.device.DeviceSession
import com.mb.domain.entities.device.internalElements.SmokerDevice
import com.mb.domain.entities.recipes.RecipeState
import com.mb.domain.entities.user.UserEntity
import com.mb.domain.notifier.NotifierType
import kotlinx.coroutines.suspendCancellableCoroutine
import app.log.LogRouter as Logger
import mappers.toEntityDevice
import mappers.toEntitySession
import okhttp3.F_2
import ports.Port
import shadow.ShadowParser
import java.util.Locale
import kotlin.coroutines.resume

class UserRepo {

    private var deviceSession: DeviceSession? = null

    companion object {
        /**
         * Lazily created singleton. The default lazy mode is synchronized, so concurrent first
         * access yields one instance.
         */
        val instance: UserRepo by lazy { UserRepo() }
    }

    var androidId: String? = null

    init {
        if (androidId == null) {
            androidId = Settings.Secure.getString(
                AppGlobals.application.contentResolver,
                Settings.Secure.ANDROID_ID
            )
        }
    }

    /**
     * For example, the token "abc" becomes "Bearer abc".
     */
    private fun bearer(token: String): String {
        return "Bearer $token"
    }

    /**
     * Unauthenticated client, used only for signup, login and password reset. Every other call
     * builds the authorized client per request and sends the bearer header itself.
     */
    private val casApi: CASApi = UnauthorizedCASApiProvider.instance.value.api

    /**
     * Returns null both when no token is stored and when the request fails, so the two cases are
     * indistinguishable to the caller.
     */
    suspend fun getAuthenticatedUser(): UserEntity? {
        Logger.log("UserRepo", "get user")
        val authToken = authToken()
        if (authToken.isNullOrEmpty()) return null
        val api = AuthorizedCASApiProvider.instance.value.api
        val response = api.suspendCall<UserDTO> {
            api.getUser(bearer(authToken))
        }
        return response?.let {
            UserEntity(
                login = it.getLogin(),
                password = it.getPassword(),
                firstName = it.getFirstName(),
                lastName = it.getLastName(),
                email = it.getEmail(),
                marketingAccepted = it.getMarketingAccepted(),
                profilingAccepted = it.getProfilingAccepted(),
                nickName = it.getNickName(),
                displayName = it.getDisplayName(),
                profileImageUrl = it.getProfileImageUrl(),
                mobilePhone = it.getMobilePhone(),
                primaryPhone = it.getPrimaryPhone(),
                streetAddress = it.getStreetAddress(),
                userId = it.getUserId()
            )
        }
    }

    suspend fun createOrUpdatePushToken(token: String): Boolean {
        Logger.log("UserRepo", "create or update device")
        // Re-reads ANDROID_ID in case it was still null when the instance was created. The local
        // copy on the next line lets the null check smart-cast the mutable property.
        if (androidId == null) {
            androidId = Settings.Secure.getString(
                AppGlobals.application.contentResolver,
                Settings.Secure.ANDROID_ID
            )
        }
        val androidId = androidId
        val authToken = authToken()
        if (authToken.isNullOrEmpty() || androidId == null) return false
        val api = AuthorizedCASApiProvider.instance.value.api
        val pushToken = PushToken(
            pushToken = token,
            language = Locale.getDefault().toLanguageTag(),
            type = "fcm"
        )
        val response = api.suspendCall<PushToken> {
            api.createOrUpdatePushToken(androidId, pushToken, bearer(authToken))
        }
        return response != null
    }

    /**
     * An empty list means no token, a failed request, or no devices; the three are not told apart.
     */
    suspend fun getDevices(): List<Any> {
        Logger.log("UserRepo", "get devices")
        val authToken = authToken()
        if (authToken.isNullOrEmpty()) return emptyList()
        val api = AuthorizedCASApiProvider.instance.value.api
        val devices = arrayListOf<SmokerDevice>()
        val response = api.suspendCall<List<CASDevice>> {
            api.getDevices(bearer(authToken))
        }
        response?.forEach {
            devices.add(it.toEntityDevice())
        }
        return devices
    }

    suspend fun getDeviceShadow(thingName: String, token: String): Any? {
        val authToken = authToken()
        Logger.log("UserRepo", "get device shadow $thingName thingName: $token", NotifierType.SYSTEM_ONLY)

        // Names longer than 12 characters lose their first 4 characters and are lowercased. For
        // example, a 16-character "ABCDEF0123456789" becomes "ef0123456789". Names of 12
        // characters or fewer are passed through unchanged, including their case.
        val t = if (thingName.length > 12) {
            thingName.substring(4, thingName.length).lowercase()
        } else {
            thingName
        }

        if (authToken.isNullOrEmpty()) return null
        val api = AuthorizedCASApiProvider.instance.value.api
        val response = api.suspendCall<F_2> {
            api.getDeviceShadow(t, token, bearer(authToken))
        }
        return response?.let { ShadowParser.parse(it.i()) }
    }

    suspend fun createOrUpdateDevice(device: DeviceCallbacks): Any? {
        Logger.log("UserRepo", "create or update device")
        val authToken = authToken()
        if (authToken.isNullOrEmpty()) return null
        val api = AuthorizedCASApiProvider.instance.value.api
        // Callers must pass a SmokerDevice; any other DeviceCallbacks makes this cast throw
        // ClassCastException.
        device as SmokerDevice
        val port = device.elements.toList()
            .filterIsInstance<Port>()
            .firstOrNull()
        // Without a Port element carrying a cloudIotName, no request is sent and null is returned.
        // That name also serves as the path key for the call.
        val cloudIotName = port?.cloudIotName ?: return null

        val casDevice = CASDevice(
            id = device.deviceId(),
            type = device.deviceType.value.toString(),
            firmwareVersion = device.firmwareVersion.value.toString(),
            cloudIotName = cloudIotName,
            nick = device.nickName,
            name = device.name
        )
        val response = api.suspendCall<CASDevice> {
            api.createOrUpdateDevice(cloudIotName, casDevice, bearer(authToken))
        }
        return response?.toEntityDevice()
    }

    suspend fun removeDevice(macAddress: String): Boolean {
        Logger.log("UserRepo", "remove device")
        val authToken = authToken()
        if (authToken.isNullOrEmpty()) return false
        val api = AuthorizedCASApiProvider.instance.value.api
        val response = api.suspendCall<Unit> {
            api.removeDevice(macAddress, bearer(authToken))
        }
        return response != null
    }

    suspend fun updateDevicePositions(devices: List<Any>): Boolean {
        Logger.log("UserRepo", "update device order")
        val authToken = authToken()
        if (authToken.isNullOrEmpty()) return false
        val api = AuthorizedCASApiProvider.instance.value.api
        val response = api.suspendCall<Unit> {
            api.updateDevicePositions(devices, bearer(authToken))
        }
        return response != null
    }

    suspend fun updateAnalyticsProfile(profileCode: String): Boolean {
        Logger.log("UserRepo", "update analytics profile")
        val authToken = authToken()
        if (authToken.isNullOrEmpty()) return false
        val api = AuthorizedCASApiProvider.instance.value.api
        val profile = AnalyticsProfileDTO(
            profile = profileCode
        )
        val response = api.suspendCall<F_2> {
            api.updateAnalyticsProfile(bearer(authToken), profile)
        }
        Logger.log("UserRepo", "update analytics profile, result $response")
        return response.toString().isNotEmpty()
    }

    suspend fun getSuggestedRecipes(): List<String> {
        Logger.log("UserRepo", "Get suggestions")
        val authToken = authToken()
        if (authToken.isNullOrEmpty()) return listOf()
        val api = AuthorizedCASApiProvider.instance.value.api
        val response = api.suspendCall<SuggestedRecipesDTO> {
            api.getSuggestedRecipes(bearer(authToken))
        }
        return response?.getCsvData() ?: listOf()
    }

    suspend fun getRecipeStates(): List<RecipeState> {
        Logger.log("UserRepo", "get recipes")
        val authToken = authToken()
        if (authToken.isNullOrEmpty()) return listOf()
        val api = AuthorizedCASApiProvider.instance.value.api
        val response = api.suspendCall<List<CASRecipe>> {
            api.getRecipes(bearer(authToken))
        }
        return response?.map { casRecipe ->
            RecipeState(recipeId = casRecipe.getRecipeId(), favorite = casRecipe.isFavorite())
        } ?: listOf()
    }

    suspend fun getRecipeState(recipeId: String): RecipeState? {
        Logger.log("UserRepo", "get recipe $recipeId")
        val authToken = authToken()
        if (authToken.isNullOrEmpty()) return null
        val api = AuthorizedCASApiProvider.instance.value.api
        val response = api.suspendCall<CASRecipe> {
            api.getRecipe(bearer(authToken), recipeId)
        }
        return response?.let {
            RecipeState(recipeId = it.getRecipeId(), favorite = it.isFavorite())
        }
    }


    suspend fun updateRecipeState(recipeState: RecipeState): Boolean {
        Logger.log("UserRepo", "update recipe ${recipeState.recipeId}")
        val authToken = authToken()
        if (authToken.isNullOrEmpty()) return false
        val api = AuthorizedCASApiProvider.instance.value.api
        val casRecipe = CASRecipe(
            recipeId = recipeState.recipeId,
            favorite = recipeState.favorite
        )
        val response = api.suspendCall<CASRecipe> {
            api.updateRecipe(recipeState.recipeId, casRecipe, bearer(authToken))
        }
        return response != null
    }

    suspend fun getLastSession(thingName: String): Any? {
        Logger.log("UserRepo", "get last session for $thingName")
        val authToken = authToken()
        if (authToken.isNullOrEmpty()) return null
        val api = AuthorizedCASApiProvider.instance.value.api
        val response = api.suspendCall<SessionDTO> {
            api.getLastSession(bearer(authToken), thingName)
        }
        return response?.let {
            it.toEntitySession()
        }
    }

    private var sessionCache: Pair<Long, List<DeviceSession>> = Pair(0L, listOf())
    suspend fun getAllSessions(forceReload: Boolean): List<DeviceSession> {
        Logger.log(
            "UserRepo",
            "get All sessions from all paired-devices associated with the currently authenticated user"
        )
        // Cached sessions are served for up to 10 * 60 * 1000 = 600000 ms (10 minutes) after the
        // last successful load. An empty cache is never served this way, so an empty result is
        // always re-fetched. forceReload skips the cache.
        if (forceReload.not() && sessionCache.second.isNotEmpty() && System.currentTimeMillis() - sessionCache.first <= 10 * 60 * 1000) {
            return sessionCache.second
        }
        val authToken = authToken()
        // With no token or a failed request, the last cached list is returned, even if it is older
        // than 10 minutes or empty. The timestamp only moves on success.
        if (authToken.isNullOrEmpty()) return sessionCache.second
        val api = AuthorizedCASApiProvider.instance.value.api
        val r = api.suspendCall<List<SessionDTO>> {
            api.getAllSessions(bearer(authToken))
        }
        r?.let { list ->
            sessionCache =
                Pair(System.currentTimeMillis(), list.map { sessionDTO -> sessionDTO.toEntitySession() })
        }
        return sessionCache.second
    }

    suspend fun getSession(thingName: String, sessionNumber: Int): Any? {
        Logger.log("UserRepo", "get session: $sessionNumber, macAddress: $thingName")
        val authToken = authToken()
        if (authToken.isNullOrEmpty()) return null
        val api = AuthorizedCASApiProvider.instance.value.api
        val response = api.suspendCall<SessionDTO> {
            api.getSession(thingName, sessionNumber, bearer(authToken))
        }
        return response?.let {
            it.toEntitySession()
        }
    }

    // auth api

    suspend fun isUserLoggedIn(): Boolean {
        Logger.log("UserRepo", "isUserLoggedIn")
        return !authToken().isNullOrEmpty()
    }

    /**
     * Bridges the callback-based AccountManager into a coroutine. It resumes with null when no
     * account of the app's type exists, and with the callback's value otherwise. Passing false for
     * notifyAuthFailure means no sign-in prompt is raised; a missing token simply comes back as
     * null.
     */
    private suspend fun authToken(): String? = suspendCancellableCoroutine { cont ->
        getAccount()?.let {
            AccountManager.get(AppGlobals.application)
                .getAuthToken(it, AccountManager.KEY_AUTHTOKEN, null, false, getAuthTokenCallback { t ->
                    cont.resume(t)
                }, null)
        } ?: run {
            cont.resume(null)
        }
    }

    /**
     * Returns the token from the signup response but does not store it in AccountManager. A
     * separate login is needed to persist a session.
     */
    suspend fun signup(userEntity: UserEntity): String? {
        Logger.log("UserRepo", "signup")
        val userDTO = UserDTO(
            login = userEntity.getLogin(),
            password = userEntity.getPassword(),
            firstName = userEntity.getFirstName(),
            lastName = userEntity.getLastName(),
            email = userEntity.getEmail(),
            marketingAccepted = userEntity.getMarketingAccepted(),
            profilingAccepted = userEntity.getMarketingAccepted()
        )
        val tokenResponse = casApi.suspendCall<AuthTokenResponseDTO> {
            casApi.signup(userDTO)
        }
        return tokenResponse?.getToken()
    }

    /**
     * Returns nothing. A failed request or a response without a token leaves the account store
     * untouched, so callers must check isUserLoggedIn afterwards.
     */
    suspend fun login(login: String, password: String) {
        Logger.log("UserRepo", "login")
        val credentials = AuthCredentialsDTO(login, password)
        casApi.suspendCall<AuthTokenResponseDTO> {
            casApi.login(credentials)
        }?.let { response ->
            response.getToken()?.let {
                Logger.log(
                    "UserRepo",
                    "add account $login to the account manager"
                )
                val accountManager = AccountManager.get(AppGlobals.application)
                // Only the first account of the app's type is reused, whatever its name. The
                // password is stored only when a new account is created here. An existing account
                // keeps its name and password, and only its token is replaced.
                val account =
                    AccountManager.get(AppGlobals.application)
                        .getAccountsByType(AppGlobals.application.getString(R.string.auth_account_type))
                        .getOrElse(
                            0
                        ) { null } ?: Account(
                    login,
                    AppGlobals.application.getString(R.string.auth_account_type)
                ).also { newAccount ->
                    accountManager.addAccountExplicitly(newAccount, password, null)
                }
                accountManager.setAuthToken(account, AccountManager.KEY_AUTHTOKEN, it)
            }
        }
    }

    suspend fun updateUser(user: UserEntity, changeLogin: Boolean): Boolean {
        Logger.log("UserRepo", "update user")
        val authToken = authToken()
        if (authToken.isNullOrEmpty()) return false
        val api = AuthorizedCASApiProvider.instance.value.api
        val userDTO = UserDTO(
            userId = user.getUserId(),
            login = user.getLogin(),
            password = user.getPassword(),
            firstName = user.getFirstName(),
            lastName = user.getLastName(),
            email = user.getEmail(),
            marketingAccepted = user.getMarketingAccepted(),
            profilingAccepted = user.getProfilingAccepted(),
            nickName = user.getNickName(),
            displayName = user.getDisplayName(),
            profileImageUrl = user.getProfileImageUrl(),
            mobilePhone = user.getMobilePhone(),
            primaryPhone = user.getPrimaryPhone(),
            streetAddress = user.getStreetAddress()
        )
        val response = api.suspendCall<UserDTO> {
            api.updateUser(userDTO, bearer(authToken))
        }
        // The rename runs whether or not the update request succeeded. The coroutine only waits
        // for the rename callback and resumes true regardless of its outcome, so the returned
        // value reflects the server response alone.
        if (changeLogin) {
            val email: String? = user.getEmail()

            suspendCancellableCoroutine<Boolean> { cont ->
                val accountManager = AccountManager.get(AppGlobals.application)
                val account = AccountManager.get(AppGlobals.application)
                    .getAccountsByType(
                        AppGlobals.application.getString(
                            R.string.auth_account_type
                        )
                    ).getOrElse(0) { null }
                if (account != null) {
                    accountManager.renameAccount(
                        account,
                        /* newName = */ email,
                        /* callback = */ AccountManagerCallback<Account> { cont.resume(true) },
                        /* handler = */ null
                    )
                } else {
                    cont.resume(true)
                }
            }
        }
        return response != null
    }

    suspend fun resetPassword(email: String): Boolean {
        Logger.log("UserRepo", "reset password")
        val credentials = EmailCredentialsDTO(
            email
        )
        // True only when the response exists and explicitly reports success; a missing body or a
        // null flag counts as failure.
        return casApi.suspendCall<SuccessResponseDTO> {
            casApi.resetPassword(credentials)
        }?.getSuccess() == true
    }

    /**
     * Any exception from the future, including cancellation or an authenticator error, is turned
     * into a null token. Callers therefore see "not logged in" rather than a failure.
     */
    private fun getAuthTokenCallback(callback: (String?) -> Unit) =
        AccountManagerCallback<Bundle> { future ->
            callback.invoke((try {
                future!!.result
            } catch (e: Exception) {
                null
            })?.getString(AccountManager.KEY_AUTHTOKEN))
        }

    /**
     * Returns the first account of the app's account type, or null when none exists. The app is
     * treated as holding at most one such account.
     */
    fun getAccount(): Account? {
        return AccountManager.get(AppGlobals.application)
            .getAccountsByType(AppGlobals.application.getString(R.string.auth_account_type))
            .getOrElse(0) { null }
    }

    suspend fun deleteUser(excludedServices: ArrayList<String>): Boolean {
        Logger.log("UserRepo", "delete user")
        val authToken = authToken()
        if (authToken.isNullOrEmpty()) return false
        val api = AuthorizedCASApiProvider.instance.value.api
        // An empty list is sent as null rather than an empty string. For example, ["a", "b"]
        // becomes "a,b".
        val excludedServicesString: String? =
            excludedServices.let { if (it.isEmpty()) null else it }?.joinToString(separator = ",")
        Logger.log("UserRepo", "excludedServices: $excludedServicesString")
        api.suspendCall<Any> {
            api.deleteUser(bearer(authToken), excludedServicesString)
        }
        // Once a token is present, true is returned whatever the delete request's response was.
        return true
    }

    suspend fun resetAuthToken(): Boolean {
        Logger.log("UserRepo", "reset token")
        val authToken = authToken()
        if (authToken.isNullOrEmpty()) return false
        val api = AuthorizedCASApiProvider.instance.value.api
        val response = api.suspendCall<AuthTokenResponseDTO> {
            api.refreshToken(bearer(authToken))
        }
        // A failed refresh or a response without a token yields false, and the stored token is
        // kept.
        return response?.getToken()?.let { token ->
            suspendCancellableCoroutine<Boolean> { cont ->
                val accountManager = AccountManager.get(AppGlobals.application)
                val account =
                    AccountManager.get(AppGlobals.application)
                        .getAccountsByType(AppGlobals.application.getString(R.string.auth_account_type))
                        .getOrElse(
                            0
                        ) { null }

                // The refreshed token is stored only if an account still exists. Otherwise false
                // is returned, even though the server has issued a new token.
                if (account != null) {
                    accountManager.setAuthToken(account, AccountManager.KEY_AUTHTOKEN, token)
                    cont.resume(true)
                } else {
                    cont.resume(false)
                }
            }
        } ?: false
    }
}
