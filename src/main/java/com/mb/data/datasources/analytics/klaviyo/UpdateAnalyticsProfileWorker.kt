/*
 * WorkManager coroutine worker that rebuilds a user from its input data and runs UserSyncUseCase
 * with the user and analytics repositories. It then maps the outcome to a work result.
 * executeUseCaseAwait turns the callback-based use case into a suspend call that returns a
 * Boolean. A false result or a thrown error asks for a retry while fewer than MAX_RETRY attempts
 * have run. After that, the failure is logged as external and the work fails.
 */
package com.mb.data.datasources.analytics.klaviyo

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.mb.data.repositories.AnalyticsRepo
import com.mb.data.repositories.UserRepo
import com.mb.domain.entities.user.UserEntity
import com.mb.domain.entities.user.UserEntityRequest
import com.mb.domain.entities.user.UserSyncUseCase
import com.mb.domain.notifier.NotifierType
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.suspendCancellableCoroutine
import app.log.LogRouter
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class UpdateAnalyticsProfileWorker(appContext: Context, params: WorkerParameters) :
    CoroutineWorker(appContext, params) {
    companion object {
        private const val TAG = "UpdateAnalyticsProfileWorker"
        /**
         * runAttemptCount starts at 0, so runs with counts 0 to 3 may retry. The run with count 4,
         * the fifth, ends in failure when it does not succeed.
         */
        private const val MAX_RETRY = 4

        /**
         * Input data keys the enqueuing side must use. doWork fails at once without
         * KEY_USER_LOGIN.
         */
        const val KEY_USER_LOGIN = "user_login"
        const val KEY_USER_FIRST = "user_first"
        const val KEY_USER_LAST = "user_last"
        const val KEY_USER_EMAIL = "user_email"
        const val KEY_USER_PASSWORD = "user_password"
        const val KEY_USER_MARKETING = "user_marketing"
        const val KEY_USER_STREET = "user_street"
        const val KEY_USER_CITY = "user_city"
        const val KEY_USER_STATE = "user_state"
        const val KEY_USER_ZIP = "user_zip"
        const val KEY_USER_COUNTRY = "user_country"
        const val KEY_USER_ID = "user_id"
        const val KEY_USER_MOBILE = "user_mobile"
        const val KEY_USER_NICK = "user_nick"
        const val KEY_USER_DISPLAY = "user_display"
        const val KEY_USER_PROFILE_IMG = "user_profile_img"
        const val KEY_USER_PRIMARY_PHONE = "user_primary_phone"
    }

    /**
     * Runs the use case in its own IO scope. It resumes with the callback value cast to Boolean,
     * or with the exception when that scope reports an uncaught failure. The isActive checks let
     * only the first outcome resume the continuation.
     */
    private suspend fun executeUseCaseAwait(
        useCase: UserSyncUseCase,
        user: UserEntity,
    ): Boolean =
        suspendCancellableCoroutine { continuation ->
            val exceptionHandler =
                CoroutineExceptionHandler { _, throwable ->
                    if (continuation.isActive) {
                        continuation.resumeWithException(throwable)
                    }
                }
            // The handler in this scope turns uncaught failures of the use case's coroutines into
            // an exception thrown from this suspend call.
            val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO + exceptionHandler)
            // Cancelling the awaiting coroutine, for example when the worker is stopped, cancels
            // the use case's scope so its IO work stops too.
            continuation.invokeOnCancellation {
                LogRouter.logWithDefaultType(TAG, "continuation cancelled -> cancel scope")
                scope.cancel()
            }

            useCase.invoke(scope, UserEntityRequest(user), {
                LogRouter.logWithDefaultType(
                    TAG,
                    "is active ${continuation.isActive}, resume coroutine with $it",
                )
                if (continuation.isActive) {
                    continuation.resume(it as Boolean)
                }
            })
        }

    override suspend fun doWork(): Result {
        // The login string fills both email and login. Other missing strings stay null, first and
        // last names default to empty strings, and marketing defaults to false.
        val user =
            inputData.getString(KEY_USER_LOGIN)?.let {
                UserEntity(
                    email = it,
                    login = it,
                    password = inputData.getString(KEY_USER_PASSWORD),
                    firstName = inputData.getString(KEY_USER_FIRST) ?: "",
                    lastName = inputData.getString(KEY_USER_LAST) ?: "",
                    marketingAccepted = inputData.getBoolean(KEY_USER_MARKETING, false),
                    nickName = inputData.getString(KEY_USER_NICK),
                    displayName = inputData.getString(KEY_USER_DISPLAY),
                    profileImageUrl = inputData.getString(KEY_USER_PROFILE_IMG),
                    mobilePhone = inputData.getString(KEY_USER_MOBILE),
                    primaryPhone = inputData.getString(KEY_USER_PRIMARY_PHONE),
                    streetAddress = inputData.getString(KEY_USER_STREET),
                    city = inputData.getString(KEY_USER_CITY),
                    state = inputData.getString(KEY_USER_STATE),
                    zipCode = inputData.getString(KEY_USER_ZIP),
                    countryCode = inputData.getString(KEY_USER_COUNTRY),
                    userId = inputData.getString(KEY_USER_ID),
                )
            }
        // Read once before the try, so both the false-result path and the catch path apply the
        // same limit.
        val currentRetryCount = runAttemptCount
        val shouldRetry = currentRetryCount < MAX_RETRY

        // load use cases
        val updateAnalyticsUseCase =
            UserSyncUseCase(
                UserRepo.instance,
                AnalyticsRepo.instance ?: AnalyticsRepo().also { AnalyticsRepo.instance = it },
            )

        return try {
            LogRouter.logWithDefaultType(
                category = TAG,
                message = "start worker and execute updateAnalyticsUseCase, attempts $currentRetryCount",
            )
            // A missing login fails for good without a retry, because each retry would read the
            // same input data.
            if (user == null) {
                return Result.failure()
            }
            // Suspends until the callback answers or the scope fails. A thrown exception goes to
            // the catch below.
            val isUserSend = executeUseCaseAwait(updateAnalyticsUseCase, user)
            if (isUserSend) {
                return Result.success()
            } else {
                LogRouter.logWithDefaultType(TAG, "retry")
                // For example, on the third run runAttemptCount is 2, so the work retries. On the
                // run with count 4 it reports and fails.
                if (shouldRetry) {
                    Result.retry()
                } else {
                    LogRouter.logWithDefaultType(
                        category = TAG,
                        message = "Klaviyo update profile failed, userId: ${user.userId}",
                        type = NotifierType.EXTERNAL,
                    )
                    Result.failure()
                }
            }
        } catch (e: Throwable) {
            // Any failure falls back to the retry policy
            LogRouter.logWithDefaultType(
                TAG,
                "exception schedule a retry, shouldRetry=$shouldRetry",
            )
            // Uses the same limit as the false-result path. Here, though, the final failure also
            // carries the exception message, or "unknown", under the output key "error".
            if (shouldRetry) {
                Result.retry()
            } else {
                LogRouter.logWithDefaultType(
                    category = TAG,
                    message = "Klaviyo update profile failed, userId: ${user?.userId}",
                    type = NotifierType.EXTERNAL,
                )
                val output = workDataOf("error" to (e.message ?: "unknown"))
                return Result.failure(output)
            }
        }
    }
}
