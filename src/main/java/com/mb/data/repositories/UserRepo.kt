/*
 * Wraps the remote CAS account service for the signed-in user: profile, push token, paired devices
 * and their shadows, recipe favourites, cook sessions, analytics profile, and signup, login,
 * password reset and account deletion. Most authenticated methods follow one path: authToken()
 * reads the token from Android's AccountManager, the method returns null, false or an empty list
 * when there is none, and otherwise sends the request through executeEndpoint with a "Bearer"
 * header and maps the DTO to a domain entity. Those methods work only after login has stored a
 * token on the app's AccountManager account. The class also holds the device's ANDROID_ID and a
 * ten-minute cache of all sessions.
 */
package com.mb.data.repositories

import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.AccountManagerCallback
import android.os.Bundle
import android.provider.Settings
import app.device.TaskHelper
import app.mapper.ModelMapper
import com.mb.android.R
import com.mb.data.datasources.storage.remote.cas.AuthApi
import com.mb.data.datasources.storage.remote.cas.AuthorizedCASApiProvider
import com.mb.data.datasources.storage.remote.cas.CASDevice
import com.mb.data.datasources.storage.remote.cas.CASDevicePosition
import com.mb.data.datasources.storage.remote.cas.CASRecipe
import com.mb.data.datasources.storage.remote.cas.models.auth.AnalyticsProfileDTO
import com.mb.data.datasources.storage.remote.cas.models.auth.AuthCredentialsDTO
import com.mb.data.datasources.storage.remote.cas.models.auth.AuthTokenResponseDTO
import com.mb.data.datasources.storage.remote.cas.models.auth.EmailCredentialsDTO
import com.mb.data.datasources.storage.remote.cas.models.auth.SuccessResponseDTO
import com.mb.data.datasources.storage.remote.cas.models.auth.UserDTO
import com.mb.data.datasources.storage.remote.cas.models.notifications.PushToken
import com.mb.data.datasources.storage.remote.cas.models.products.SuggestedRecipesDTO
import com.mb.data.datasources.storage.remote.cas.models.sessions.SessionDTO
import com.mb.data.mappers.MasterbuiltMapper
import com.mb.data.datasources.storage.remote.cas.executeEndpoint
import com.mb.domain.architecture.AppGlobals
import com.mb.domain.entities.device.DeviceCallbacks
import com.mb.domain.entities.device.DeviceSession
import com.mb.domain.entities.device.internalElements.SmokerDevice
import com.mb.domain.entities.device.internalElements.capabilities.BluetoothCommunicationCapability
import com.mb.domain.entities.recipes.RecipeState
import com.mb.domain.entities.user.UserEntity
import com.mb.domain.notifier.NotifierType
import kotlinx.coroutines.suspendCancellableCoroutine
import app.log.LogRouter as Logger
import okhttp3.ResponseBody
import java.util.Locale
import kotlin.coroutines.resume

class UserRepo {

    var deviceSession: DeviceSession? = null

    companion object {
        /**
         * by lazy uses the synchronized mode by default, so the first access from any thread
         * creates the shared instance and runs the init block.
         */
        val instance: UserRepo by lazy { UserRepo() }
    }

    /**
     * Holds Settings.Secure.ANDROID_ID and serves as the path key when the push token is
     * registered; it can stay null, so createOrUpdatePushToken tries to read it again.
     */
    var androidId: String? = null

    /**
     * Reads through the application's ContentResolver, so AppGlobals.application must already be
     * set when instance is first used.
     */
    init {
        if (androidId == null) {
            androidId = Settings.Secure.getString(
                AppGlobals.application.contentResolver,
                Settings.Secure.ANDROID_ID
            )
        }
    }

    /**
     * Builds the Authorization header value; for example, token "abc" gives "Bearer abc".
     */
    private fun bearer(token: String): String {
        return "Bearer $token"
    }

    /**
     * Unauthenticated client, used only for signup, login and password reset. Every other call
     * uses the shared CASApi and sends the bearer header itself.
     */
    private val casApi: AuthApi = AuthorizedCASApiProvider.instance.authApi

    /**
     * Returns null both when no token is stored and when executeEndpoint yields no body; otherwise
     * each UserDTO field is copied one to one into UserEntity.
     */
    suspend fun getAuthenticatedUser(): UserEntity? {
        Logger.log("UserRepo", "get user")
        val authToken = authToken()
        if (authToken.isNullOrEmpty()) return null
        val api = AuthorizedCASApiProvider.instance.api
        val response = executeEndpoint<UserDTO>(api) {
            api.getUser(bearer(authToken))
        }
        return response?.let {
            UserEntity(
                login = it.login,
                password = it.password,
                firstName = it.firstName,
                lastName = it.lastName,
                email = it.email,
                marketingAccepted = it.marketingAccepted,
                profilingAccepted = it.profilingAccepted,
                nickName = it.nickName,
                displayName = it.displayName,
                profileImageUrl = it.profileImageUrl,
                mobilePhone = it.mobilePhone,
                primaryPhone = it.primaryPhone,
                streetAddress = it.streetAddress,
                userId = it.userId
            )
        }
    }

    suspend fun createOrUpdatePushToken(token: String): Boolean {
        Logger.log("UserRepo", "create or update device")
        // Tries the ANDROID_ID lookup again in case it gave null at construction.
        if (androidId == null) {
            androidId = Settings.Secure.getString(
                AppGlobals.application.contentResolver,
                Settings.Secure.ANDROID_ID
            )
        }
        // Copied into a local val because a mutable property cannot be smart-cast; after the null
        // check below the local is known to be non-null.
        val androidId = androidId
        val authToken = authToken()
        if (authToken.isNullOrEmpty() || androidId == null) return false
        val api = AuthorizedCASApiProvider.instance.api
        // The locale is sent as a language tag such as "en-US", and the type is always "fcm".
        val pushToken = PushToken(
            token = token,
            locale = Locale.getDefault().toLanguageTag(),
            type = "fcm"
        )
        val response = executeEndpoint<PushToken>(api) {
            api.updatePushNotificationToken(androidId, pushToken, bearer(authToken))
        }
        return response != null
    }

    /**
     * The declared type is List<Any>, but every element is a SmokerDevice from ModelMapper. A
     * missing token or a failed request also gives an empty list, so a caller cannot tell these
     * cases from an account with no devices.
     */
    suspend fun getDevices(): List<Any> {
        Logger.log("UserRepo", "get devices")
        val authToken = authToken()
        if (authToken.isNullOrEmpty()) return emptyList()
        val api = AuthorizedCASApiProvider.instance.api
        val devices = arrayListOf<SmokerDevice>()
        val response = executeEndpoint<List<CASDevice>>(api) {
            api.getDevices(bearer(authToken))
        }
        response?.forEach {
            devices.add(ModelMapper.fromCasDevice(it))
        }
        return devices
    }

    suspend fun getDeviceShadow(thingName: String, token: String): Any? {
        val authToken = authToken()
        Logger.log("UserRepo", "get device shadow $thingName thingName: $token", NotifierType.SYSTEM_ONLY)

        // Names longer than 12 characters lose their first four characters and are lowercased; for
        // example, the 16-character "ABCD0123456789EF" becomes "0123456789ef". Names of 12
        // characters or fewer pass unchanged. Both the original name and this derived value are
        // sent.
        val t = if (thingName.length > 12) {
            thingName.substring(4, thingName.length).lowercase()
        } else {
            thingName
        }

        if (authToken.isNullOrEmpty()) return null
        val api = AuthorizedCASApiProvider.instance.api
        val response = executeEndpoint<ResponseBody>(api) {
            api.getDeviceShadow(thingName, token, t, bearer(authToken))
        }
        // The raw body is read once as a string and handed to TaskHelper.parseDeviceState; an
        // OkHttp ResponseBody cannot be read a second time.
        return response?.let { TaskHelper.parseDeviceState(it.string()) }
    }

    suspend fun createOrUpdateDevice(device: DeviceCallbacks): Any? {
        Logger.log("UserRepo", "create or update device")
        val authToken = authToken()
        if (authToken.isNullOrEmpty()) return null
        val api = AuthorizedCASApiProvider.instance.api
        // An unchecked cast: any DeviceCallbacks that is not a SmokerDevice throws
        // ClassCastException here, before any request.
        device as SmokerDevice
        // Without a Bluetooth capability there is no MAC, so no request is sent and null is
        // returned. The MAC also serves as the path key for the call.
        val macAddress = device.capabilities.filterIsInstance<BluetoothCommunicationCapability>()
            .firstOrNull()?.macAddress ?: return null
        // The mapper receives the MAC separately from the device, and the server's reply, not the
        // local device, is mapped back and returned.
        val casDevice = MasterbuiltMapper.convertDeviceToCASDevice(macAddress, device)
        val response = executeEndpoint<CASDevice>(api) {
            api.updateDevice(macAddress, casDevice, bearer(authToken))
        }
        return response?.let { ModelMapper.fromCasDevice(it) }
    }

    /**
     * Success means only that executeEndpoint returned non-null for the delete call.
     */
    suspend fun removeDevice(macAddress: String): Boolean {
        Logger.log("UserRepo", "remove device")
        val authToken = authToken()
        if (authToken.isNullOrEmpty()) return false
        val api = AuthorizedCASApiProvider.instance.api
        val response = executeEndpoint<Unit>(api) {
            api.deleteDevice(macAddress, bearer(authToken))
        }
        return response != null
    }

    /**
     * The whole ordered list goes in one request, so a failure leaves every position unchanged on
     * this call's side.
     */
    suspend fun updateDevicePositions(devices: List<CASDevicePosition>): Boolean {
        Logger.log("UserRepo", "update device order")
        val authToken = authToken()
        if (authToken.isNullOrEmpty()) return false
        val api = AuthorizedCASApiProvider.instance.api
        val response = executeEndpoint<Unit>(api) {
            api.updateDevicePositions(devices, bearer(authToken))
        }
        return response != null
    }

    suspend fun updateAnalyticsProfile(profileCode: String): Boolean {
        Logger.log("UserRepo", "update analytics profile")
        val authToken = authToken()
        if (authToken.isNullOrEmpty()) return false
        val api = AuthorizedCASApiProvider.instance.api
        // The profile code is carried in the DTO's email field.
        val profile = AnalyticsProfileDTO(
            email = profileCode
        )
        val response = executeEndpoint<ResponseBody>(api) {
            api.createAnalyticsProfile(bearer(authToken), profile)
        }
        Logger.log("UserRepo", "update analytics profile, result $response")
        return response != null
    }

    suspend fun getSuggestedRecipes(): List<String> {
        Logger.log("UserRepo", "Get suggestions")
        val authToken = authToken()
        if (authToken.isNullOrEmpty()) return listOf()
        val api = AuthorizedCASApiProvider.instance.api
        val response = executeEndpoint<SuggestedRecipesDTO>(api) {
            api.getSuggestedRecipes(bearer(authToken))
        }
        // Gives an empty list both when the request fails and when the server sends no csvData.
        return response?.csvData ?: listOf()
    }

    suspend fun getRecipeStates(): List<RecipeState> {
        Logger.log("UserRepo", "get recipes")
        val authToken = authToken()
        if (authToken.isNullOrEmpty()) return listOf()
        val api = AuthorizedCASApiProvider.instance.api
        val response = executeEndpoint<List<CASRecipe>>(api) {
            api.getRecipes(true, bearer(authToken))
        }
        // Only the recipe id and favourite flag are kept from each CASRecipe.
        return response?.map { casRecipe ->
            RecipeState(recipeId = casRecipe.recipeId, isFavorite = casRecipe.isFavorite)
        } ?: listOf()
    }

    suspend fun getRecipeState(recipeId: String): RecipeState? {
        Logger.log("UserRepo", "get recipe $recipeId")
        val authToken = authToken()
        if (authToken.isNullOrEmpty()) return null
        val api = AuthorizedCASApiProvider.instance.api
        val response = executeEndpoint<CASRecipe>(api) {
            api.getRecipe(recipeId, bearer(authToken))
        }
        return response?.let {
            RecipeState(recipeId = it.recipeId, isFavorite = it.isFavorite)
        }
    }


    /**
     * The recipe id is sent both as the path key and inside the body.
     */
    suspend fun updateRecipeState(recipeState: RecipeState): Boolean {
        Logger.log("UserRepo", "update recipe ${recipeState.recipeId}")
        val authToken = authToken()
        if (authToken.isNullOrEmpty()) return false
        val api = AuthorizedCASApiProvider.instance.api
        // Only the id and favourite flag are sent.
        val casRecipe = CASRecipe(
            recipeId = recipeState.recipeId,
            isFavorite = recipeState.isFavorite
        )
        val response = executeEndpoint<CASRecipe>(api) {
            api.updateRecipe(recipeState.recipeId, casRecipe, bearer(authToken))
        }
        return response != null
    }

    /**
     * The declared type is Any?, but a non-null result is whatever ModelMapper.toDeviceSession
     * builds from the SessionDTO.
     */
    suspend fun getLastSession(thingName: String): Any? {
        Logger.log("UserRepo", "get last session for $thingName")
        val authToken = authToken()
        if (authToken.isNullOrEmpty()) return null
        val api = AuthorizedCASApiProvider.instance.api
        val response = executeEndpoint<SessionDTO>(api) {
            api.getLastSession(thingName, bearer(authToken))
        }
        return response?.let {
            ModelMapper.toDeviceSession(it)
        }
    }

    /**
     * first is the millisecond time of the last successful fetch and second is the mapped
     * sessions. The start value (0, empty) makes the first call fetch.
     */
    private var sessionCache: Pair<Long, List<DeviceSession>> = Pair(0L, listOf())
    suspend fun getAllSessions(forceReload: Boolean): List<DeviceSession> {
        Logger.log(
            "UserRepo",
            "get All sessions from all paired-devices associated with the currently authenticated user"
        )
        // The cache is served when reload is not forced, the list is non-empty and its age is at
        // most 600,000 ms. For example, a fetch at t=1,000,000 is reused at t=1,500,000 (age
        // 500,000) and refetched at t=1,700,000 (age 700,000). An empty cached list is always
        // refetched.
        if (forceReload.not() && sessionCache.second.isNotEmpty() && System.currentTimeMillis() - sessionCache.first <= 10 * 60 * 1000) {
            return sessionCache.second
        }
        val authToken = authToken()
        // With no token, the list from the last successful fetch is returned, however old it is,
        // instead of an empty list.
        if (authToken.isNullOrEmpty()) return sessionCache.second
        val api = AuthorizedCASApiProvider.instance.api
        val r = executeEndpoint<List<SessionDTO>>(api) {
            api.getAllSessions(bearer(authToken))
        }
        // Only a successful response replaces the cache and its timestamp. After a failure, the
        // previous list is returned and its age keeps growing, so the next call tries again.
        r?.let { list ->
            sessionCache =
                Pair(System.currentTimeMillis(), list.map { sessionDTO -> ModelMapper.toDeviceSession(sessionDTO) })
        }
        return sessionCache.second
    }

    /**
     * The log calls the first argument a MAC address, but it is passed to the endpoint as the
     * thing name.
     */
    suspend fun getSession(thingName: String, sessionNumber: Int): Any? {
        Logger.log("UserRepo", "get session: $sessionNumber, macAddress: $thingName")
        val authToken = authToken()
        if (authToken.isNullOrEmpty()) return null
        val api = AuthorizedCASApiProvider.instance.api
        val response = executeEndpoint<SessionDTO>(api) {
            api.getSession(thingName, sessionNumber, bearer(authToken))
        }
        return response?.let {
            ModelMapper.toDeviceSession(it)
        }
    }

    // auth api

    suspend fun isUserLoggedIn(): Boolean {
        Logger.log("UserRepo", "isUserLoggedIn")
        // Checks only that AccountManager holds a non-empty token; the server is not asked whether
        // the token is still valid.
        return !authToken().isNullOrEmpty()
    }

    /**
     * Turns AccountManager's callback-based getAuthToken into a suspend call for the first account
     * of the app's type. With notifyAuthFailure false and a null handler, the callback runs on the
     * main thread and resumes the coroutine with the token or null. With no account, it resumes
     * with null at once.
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
     * Uses the unauthenticated client. The token is returned to the caller and is not stored in
     * AccountManager, unlike in login.
     */
    suspend fun signup(userEntity: UserEntity): String? {
        Logger.log("UserRepo", "signup")
        val userDTO = UserDTO(
            login = userEntity.login,
            password = userEntity.password,
            firstName = userEntity.firstName,
            lastName = userEntity.lastName,
            email = userEntity.email,
            marketingAccepted = userEntity.marketingAccepted,
            profilingAccepted = userEntity.profilingAccepted
        )
        val tokenResponse = executeEndpoint<AuthTokenResponseDTO>(casApi) {
            casApi.registerUser(userDTO)
        }
        return tokenResponse?.token
    }

    /**
     * Returns nothing. A failed request or a reply without a token changes no state, so success
     * can only be seen afterwards through isUserLoggedIn or authToken.
     */
    suspend fun login(login: String, password: String) {
        Logger.log("UserRepo", "login")
        val credentials = AuthCredentialsDTO(login, password)
        executeEndpoint<AuthTokenResponseDTO>(casApi) {
            casApi.login(credentials)
        }?.let { response ->
            response.token?.let {
                Logger.log(
                    "UserRepo",
                    "add account $login to the account manager"
                )
                val accountManager = AccountManager.get(AppGlobals.application)
                // Reuses the first existing account of the app's type even if its name differs
                // from login. Only when none exists is a new account created, with the password
                // stored on it.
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
                // The token type is AccountManager.KEY_AUTHTOKEN, the same type authToken() asks
                // for, so later calls read this value.
                accountManager.setAuthToken(account, AccountManager.KEY_AUTHTOKEN, it)
            }
        }
    }

    /**
     * Sends every profile field, including the password, in one update.
     */
    suspend fun updateUser(user: UserEntity, changeLogin: Boolean): Boolean {
        Logger.log("UserRepo", "update user")
        val authToken = authToken()
        if (authToken.isNullOrEmpty()) return false
        val api = AuthorizedCASApiProvider.instance.api
        val userDTO = UserDTO(
            userId = user.userId,
            login = user.login,
            password = user.password,
            firstName = user.firstName,
            lastName = user.lastName,
            email = user.email,
            marketingAccepted = user.marketingAccepted,
            profilingAccepted = user.profilingAccepted,
            nickName = user.nickName,
            displayName = user.displayName,
            profileImageUrl = user.profileImageUrl,
            mobilePhone = user.mobilePhone,
            primaryPhone = user.primaryPhone,
            streetAddress = user.streetAddress
        )
        val response = executeEndpoint<UserDTO>(api) {
            api.updateUser(userDTO, bearer(authToken))
        }
        // The account rename depends only on changeLogin, not on whether the server update above
        // succeeded.
        if (changeLogin) {
            val email: String? = user.email

            // Suspends until renameAccount calls back, then resumes with true either way; the
            // value is discarded and the result comes from the server response.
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

    /**
     * True only when the reply's success field is exactly true; a failed request, a null field or
     * false all give false.
     */
    suspend fun resetPassword(email: String): Boolean {
        Logger.log("UserRepo", "reset password")
        val credentials = EmailCredentialsDTO(
            email
        )
        return executeEndpoint<SuccessResponseDTO>(casApi) {
            casApi.requestPasswordReset(credentials)
        }?.success == true
    }

    /**
     * Turns the finished AccountManagerFuture into the token string. Any exception from reading
     * the result, such as cancellation or an authenticator error, gives a null token.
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
     * Returns the first account of the app's type or null; if several exist, AccountManager's
     * order decides which one is used.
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
        val api = AuthorizedCASApiProvider.instance.api
        // An empty list is sent as an empty string. For example, ["a", "b"] becomes "a,b".
        val excludedServicesString: String? =
            excludedServices.let { if (it.isEmpty()) null else it }?.joinToString(separator = ",")
        Logger.log("UserRepo", "excludedServices: $excludedServicesString")
        // Set from the HTTP status inside the request block, so the result does not depend on
        // whether executeEndpoint returns a body.
        var deleted = false
        executeEndpoint<Unit>(api) {
            api.deleteUser(bearer(authToken), excludedServicesString ?: "").also { deleted = it.isSuccessful }
        }
        // True only when the server answered the delete with a success code (a 204 included).
        return deleted
    }

    /**
     * Asks the server to exchange the current token for a new one and stores the result on the
     * first account of the app's type. It returns false when there is no token, the request fails,
     * the reply has no token or no account exists.
     */
    suspend fun resetAuthToken(): Boolean {
        Logger.log("UserRepo", "reset token")
        val authToken = authToken()
        if (authToken.isNullOrEmpty()) return false
        val api = AuthorizedCASApiProvider.instance.api
        val response = executeEndpoint<AuthTokenResponseDTO>(api) {
            api.refreshToken(bearer(authToken))
        }
        return response?.token?.let { token ->
            suspendCancellableCoroutine<Boolean> { cont ->
                val accountManager = AccountManager.get(AppGlobals.application)
                val account =
                    AccountManager.get(AppGlobals.application)
                        .getAccountsByType(AppGlobals.application.getString(R.string.auth_account_type))
                        .getOrElse(
                            0
                        ) { null }

                // If no account exists, the refreshed token is dropped and the old one stays in
                // AccountManager.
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
