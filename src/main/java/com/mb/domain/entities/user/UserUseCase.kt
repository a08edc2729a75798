/*
 * Performs one account or push-messaging operation, chosen by the integer mode given at
 * construction, and returns its result as an untyped value. Modes 0 to 2 wrap callback-based APIs
 * from Firebase Messaging and Android's AccountManager in suspendCancellableCoroutine, so the
 * caller suspends until a listener resumes it. The remaining modes delegate directly to the user
 * repository.
 */
package com.mb.domain.entities.user

import android.accounts.AccountManager
import com.google.firebase.messaging.FirebaseMessaging
import com.mb.android.R
import com.mb.data.repositories.UserRepo
import com.mb.domain.architecture.BaseUseCase
import kotlinx.coroutines.suspendCancellableCoroutine
import app.log.LogRouter
import kotlin.coroutines.resume

class UserUseCase(
    private val userRepo: UserRepo,
    val mode: Int
) : BaseUseCase<Any?, Any?>() {
    override suspend fun run(params: Any?): Any? {
        return when (mode) {
            // Resumes with whether the token deletion task succeeded, so a failure is reported as
            // false rather than thrown.
            0 -> suspendCancellableCoroutine<Boolean> { continuation ->
                LogRouter.log("UserRepo", "Delete FCM registration token")
                FirebaseMessaging.getInstance().deleteToken()
                    .addOnCompleteListener { task -> continuation.resume(task.isSuccessful) }
            }
            // Resumes with the current registration token, or with null when the task failed.
            1 -> suspendCancellableCoroutine<String?> { continuation ->
                FirebaseMessaging.getInstance().token
                    .addOnCompleteListener { task ->
                        continuation.resume(if (task.isSuccessful) task.result else null)
                    }
            }
            2 -> {
                LogRouter.log("UserRepo", "logout")
                suspendCancellableCoroutine<Boolean> { continuation ->
                    val manager = AccountManager.get(com.google.android.gms.measurement.internal.AppContext.context())
                    val accountsByType = AccountManager.get(com.google.android.gms.measurement.internal.AppContext.context())
                        .getAccountsByType(
                            com.google.android.gms.measurement.internal.AppContext.context()
                                .getString(R.string.auth_account_type)
                        )
                    // Only the first account of the app's configured account type is handled.
                    val account = accountsByType.firstOrNull()
                    if (account != null) {
                        // The cached auth token is invalidated before the account is removed;
                        // peekAuthToken reads from the AccountManager cache without prompting.
                        manager.invalidateAuthToken(account.type, manager.peekAuthToken(account, "authtoken"))
                        // The removal callback resumes the coroutine with the boolean result flag
                        // from the returned bundle.
                        manager.removeAccount(account, null, { future ->
                            continuation.resume(future.result.getBoolean(AccountManager.KEY_BOOLEAN_RESULT))
                        }, null)
                    } else {
                        // No account stored, so there is nothing to remove
                        continuation.resume(true)
                    }
                }
            }
            3 -> userRepo.resetAuthToken()
            4 -> userRepo.resetPassword((params as EmailParams).email)
            else -> userRepo.createOrUpdatePushToken((params as PushTokenParams).pushToken)
        }
    }
}
