/*
 * Carries out four account operations, each as a sealed subclass: deleting the account, signing
 * in, signing up and updating profile details. The run method casts its untyped parameter to the
 * request type of the matching subclass and calls that subclass's handle. Each handle calls the
 * remote user repository first and changes local state only after that call succeeds. DeleteUser
 * and UpdateUserInfo make their usersByLogin, devicesByUser and database changes inside
 * storageRepository.lock, so the cache and the rows change together. The companion turns JSON
 * objects and arrays into plain maps and lists, which sign-up uses to read claims from the
 * returned token.
 */
package com.mb.domain.entities.user

import android.util.Base64
import com.mb.data.datasources.storage.remote.cas.models.auth.UserDTO
import com.mb.data.repositories.StorageRepo
import com.mb.data.repositories.UserRepo
import com.mb.domain.architecture.BaseUseCase
import com.mb.data.datasources.storage.local.UserDeviceRelation
import app.log.LogRouter as Logger
import org.json.JSONArray
import org.json.JSONObject

sealed class UserUseCase2(val userRepository: UserRepo, val storageRepository: StorageRepo) : BaseUseCase<Any?, Any?>() {
    class DeleteUser(userRepository: UserRepo, storageRepository: StorageRepo) : UserUseCase2(userRepository, storageRepository) {
        suspend fun handle(parameter: DeleteUserRequest): Boolean {

            // The current user is read before the remote call because its login drives the local
            // cleanup that follows.
            val user = storageRepository.getCurrentUser()

            val exceptApi = arrayListOf<String>()
            Logger.log("DeleteUserUseCase", "deleteEverything: ${parameter.deleteEverything}")
            // When deleteEverything is false, one entry is added to the exception list passed to
            // deleteUser. When it is true, the list stays empty.
            if (!parameter.deleteEverything) {
                exceptApi.add("klaviyo")
            }
            val result = userRepository.deleteUser(exceptApi)

            // Local cleanup happens only when the remote deletion returned true and a current user
            // existed. Otherwise the caches and database are left untouched.
            if (result && user != null) {

                synchronized(storageRepository.lock) {

                    storageRepository.usersByLogin.remove(user.login)
                    storageRepository.devicesByUser.remove(user.login)

                    // Remove from db
                    val deletedUserWithDevices = storageRepository.database.userDao().getUserWithDevices(user.login)

                    deletedUserWithDevices?.let {
                        // Delete user
                        storageRepository.database.userDao().delete(it.user)

                        // Delete the devices
                        val devices = it.devices
                        devices.forEach { deviceDTO ->

                            if (storageRepository.database.settingsDao().getDeviceRelationCount(deviceDTO.address) == 0) {
                                storageRepository.database.deviceDao().delete(deviceDTO)
                            }

                        }
                    }
                }
            }

            // The remote result is returned even when no local user was found to clean up.
            return result
        }
    }

    class SignIn(userRepository: UserRepo, storageRepository: StorageRepo) : UserUseCase2(userRepository, storageRepository) {
        suspend fun handle(parameter: CredentialsParams) {
            // If login throws, the exception leaves handle and nothing is saved locally.
            userRepository.login(parameter.username, parameter.password)

            // The user is saved only when the repository reports an authenticated user. Through
            // run this operation yields Unit.
            userRepository.getAuthenticatedUser()?.let {
                storageRepository.saveUser(it)
            }
        }
    }

    class SignUp(userRepository: UserRepo, storageRepository: StorageRepo) : UserUseCase2(userRepository, storageRepository) {
        suspend fun handle(parameter: UserEntityParams): Boolean {
            // The entity is logged through a copy with a null password, so the password never
            // reaches the log.
            Logger.log("SignUpUseCase", "signup user ${parameter.userEntity.copy(password = null)} and get the okta token")

            // The returned string is treated as a token. Null or empty means the account was not
            // created, and nothing else is attempted.
            val result = userRepository.signup(parameter.userEntity)

            if (result.isNullOrEmpty()) {
                // The user was NOT correctly created
                return false
            } else {

                var claimsMap: Map<String, Any?>? = null
                try {
                    // The token is read as three dot-separated parts, and the claims are the
                    // middle one. For "a.b.c", the middle part "b" is decoded. Any other part
                    // count leaves claimsMap null.
                    val parts = result.split(".")
                    if (parts.size == 3) {
                        val claimsBase64 = parts[1]
                        // The claims part is decoded as URL-safe Base64 without padding or line
                        // wraps, then parsed as a JSON object.
                        val claimsJson = String(Base64.decode(claimsBase64, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP))
                        val claimsObj = JSONObject(claimsJson)
                        claimsMap = jsonObjectToMap(claimsObj)
                    }
                }catch (e: Exception){
                    Logger.log("SignUpUseCase", "error parsing the token ${e.message}")
                }

                claimsMap?.let {
                    // Only a non-empty String claim is used. A userId claim of any other type
                    // fails the safe cast and is ignored.
                    val userIdFromToken = it["userId"] as? String
                    if (!userIdFromToken.isNullOrEmpty()) {
                        Logger.log("SignUpUseCase", "userId from JWT = $userIdFromToken")
                        // This changes the caller's entity in place, so the entity saved below
                        // carries the userId from the token.
                        parameter.userEntity.userId = userIdFromToken
                    }
                }


                Logger.log("SignUpUseCase", "user created successfully, now get the cas auth token")

                val password = parameter.userEntity.password
                // Without a password there is no login and no local save, yet the method still
                // returns true.
                if (password != null) {
                    // Now get the token
                    userRepository.login(parameter.userEntity.email, password)

                    // Create the user in the storage repo
                    storageRepository.saveUser(parameter.userEntity)
                }

                // Everything was OK
                return true
            }
        }


    }

    class UpdateUserInfo(userRepository: UserRepo, storageRepository: StorageRepo) : UserUseCase2(userRepository, storageRepository) {
        suspend fun handle(parameter: ProfileUpdateParams) {

            // With no current user, the method returns before any remote call.
            val currentUser = storageRepository.getCurrentUser() ?: return

            // Each null field in the parameter keeps the current value. A given emailAddress
            // replaces both login and email: current "a@x" with emailAddress "b@x" yields login
            // and email "b@x".
            val updatedUser = UserEntity(
                login = parameter.emailAddress ?: currentUser.login,
                password = currentUser.password,
                firstName = parameter.firstName ?: currentUser.firstName,
                lastName = parameter.lastName ?: currentUser.lastName,
                email = parameter.emailAddress ?: currentUser.email,
                marketingAccepted = parameter.marketingAccepted ?: currentUser.marketingAccepted,
                profilingAccepted = parameter.profilingAccepted ?: currentUser.profilingAccepted,
                nickName = currentUser.nickName,
                displayName = currentUser.displayName,
                profileImageUrl = currentUser.profileImageUrl,
                mobilePhone = currentUser.mobilePhone,
                primaryPhone = currentUser.primaryPhone,
                streetAddress = currentUser.streetAddress,
                city = currentUser.city,
                state = currentUser.state,
                zipCode = currentUser.zipCode,
                countryCode = currentUser.countryCode,
                userId = currentUser.userId
            )

            // This uses the same condition as oldEmail below: a non-empty email that differs from the
            // current one.
            val hasEmailChanged = parameter.emailAddress?.isNotEmpty() == true && currentUser.email != parameter.emailAddress
            // Call the repository to update the user
            if (userRepository.updateUser(updatedUser, hasEmailChanged)) {

                // For current "a@x" and emailAddress "b@x", oldEmail is "a@x". A null
                // emailAddress, or one equal to the current email, gives an empty oldEmail, which
                // selects the in-place branches below.
                val oldEmail = if (parameter.emailAddress?.isNotEmpty() == true && currentUser.email != parameter.emailAddress) {
                    currentUser.email
                } else {
                    ""
                }

                synchronized(storageRepository.lock) {

                    val newUserDTO = UserDTO(
                        login = updatedUser.login,
                        password = updatedUser.password,
                        firstName = updatedUser.firstName,
                        lastName = updatedUser.lastName,
                        email = updatedUser.email,
                        marketingAccepted = updatedUser.marketingAccepted,
                        profilingAccepted = updatedUser.profilingAccepted,
                        nickName = updatedUser.nickName,
                        displayName = updatedUser.displayName,
                        profileImageUrl = updatedUser.profileImageUrl,
                        mobilePhone = updatedUser.mobilePhone,
                        primaryPhone = updatedUser.primaryPhone,
                        streetAddress = updatedUser.streetAddress,
                        userId = updatedUser.userId
                    )

                    // Update local cache
                    if (oldEmail.isNotEmpty()) {
                        // Both cache entries move from the old email key to the new login, so the
                        // user keeps its device map after the rename.
                        storageRepository.usersByLogin.remove(oldEmail)
                        storageRepository.usersByLogin[newUserDTO.login] = updatedUser
                        // The device map is copied only if one existed under the old key. The old
                        // key is removed in either case.
                        storageRepository.devicesByUser[oldEmail]?.let { storageRepository.devicesByUser[newUserDTO.login] = it }
                        storageRepository.devicesByUser.remove(oldEmail)
                    } else {
                        // Without an email change the login is unchanged, so the cached entry is
                        // simply replaced.
                        storageRepository.usersByLogin[newUserDTO.login] = updatedUser
                    }

                    // Update userDB dao
                    if (oldEmail.isNotEmpty()) {
                        // The row is read by the old email, deleted and reinserted under the new
                        // login. Each device relation is then recreated for the new login with the
                        // same deviceId.
                        val originalUserToUpdate = storageRepository.database.userDao().getUserById(oldEmail)
                        // The relations are read before the user row is deleted and reinserted,
                        // and then replayed under the new login.
                        val originalRelations = storageRepository.database.settingsDao().getDeviceRelationsByUserId(oldEmail)
                        storageRepository.database.userDao().delete(originalUserToUpdate)
                        storageRepository.database.userDao().insert(newUserDTO)

                        // Update relations
                        originalRelations.forEach { relation ->
                            storageRepository.database.settingsDao().removeUserDeviceRelation(relation)
                            // Each relation is recreated with the same deviceId, now linked to the
                            // new login.
                            storageRepository.database.settingsDao().addUserDeviceRelation(UserDeviceRelation(newUserDTO.login, relation.deviceId))
                        }

                    } else {
                        // When the email did not change, the existing row is updated in place
                        // instead of being replaced.
                        storageRepository.database.userDao().update(newUserDTO)
                    }
                }

            }
        }
    }

    /**
     * A parameter of the wrong type fails its cast with a ClassCastException. SignIn and
     * UpdateUserInfo return Unit, while DeleteUser and SignUp return their Boolean result.
     */
    override suspend fun run(parameter: Any?): Any = when (this) {
        is DeleteUser -> handle(parameter as DeleteUserRequest)
        is SignIn -> handle(parameter as CredentialsParams)
        is SignUp -> handle(parameter as UserEntityParams)
        is UpdateUserInfo -> handle(parameter as ProfileUpdateParams)
    }

    companion object {
        /**
         * Convierte un JSONObject en un Map<String, Any?>, interpretando
         * recursivamente los objetos anidados (JSONObject, JSONArray).
         */
        @JvmStatic
        fun jsonObjectToMap(obj: JSONObject): MutableMap<String, Any?> {
            // mutableMapOf gives an insertion-ordered map, so entries keep the order that keys()
            // yields them.
            val map = mutableMapOf<String, Any?>()
            obj.keys().forEach { key ->
                var value = obj.get(key)
                // For example, {"a":{"b":[1,null]}} becomes a map whose "a" entry is a map whose
                // "b" entry is the list [1, null].
                value = when (value) {
                    is JSONObject -> jsonObjectToMap(value)
                    is JSONArray -> jsonArrayToList(value)
                    // A JSON null comes back from get as the JSONObject.NULL sentinel, which is
                    // matched here and stored as a Kotlin null.
                    JSONObject.NULL -> null
                    else -> value
                }
                map[key] = value
            }
            return map
        }

        @JvmStatic
        fun jsonArrayToList(array: JSONArray): MutableList<Any?> {
            val list = mutableListOf<Any?>()
            // An empty array gives an empty list. Elements are converted one by one in index
            // order, using the same rules as for object values.
            for (i in 0 until array.length()) {
                var value = array.get(i)
                value = when (value) {
                    is JSONObject -> jsonObjectToMap(value)
                    is JSONArray -> jsonArrayToList(value)
                    JSONObject.NULL -> null
                    else -> value
                }
                list.add(value)
            }
            return list
        }
    }}
