/*
 * Turns callback-style results into the resumption of a suspended coroutine. One instance is
 * handed either to Retrofit as a Callback or to a Task as its completion listener. Whichever
 * callback fires resumes the shared continuation once, with a value, an exception or a
 * cancellation. The type number fixed at construction decides how a response or task becomes that
 * outcome, so the caller must pick the type that matches the value it expects the continuation to
 * return.
 */
package com.mb.data.repositories

import kotlinx.coroutines.CancellableContinuation
import app.log.LogRouter
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Invocation
import retrofit2.Response
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * type picks the delivery mode. For Retrofit, 3 needs a non-null body, 4 allows a null body, and
 * any other value resumes with the whole Response. For tasks, 0 resumes with the success flag and
 * 1 with the token, or on failure with the exception or a cancellation. Any other value resumes
 * with the result, the exception or a cancellation.
 */
class CoroutineCallback<T>(private val continuation: CancellableContinuation<Any?>, private val type: Int): OnCompleteListener<T>, Callback<T> {

    /**
     * Transport and conversion failures reach the coroutine as the same Throwable whatever the
     * type, so the awaiting caller sees the exception as thrown.
     */
    override fun onFailure(call: Call<T>, t: Throwable) {
        when (type) {
            3 -> continuation.resumeWithException(t)
            4 -> continuation.resumeWithException(t)
            else -> continuation.resumeWithException(t)
        }
    }

    override fun onResponse(call: Call<T>, response: Response<T>) {
        when (type) {
            3 -> {
                // Success is judged on the raw response status. A 2xx reply resumes with its body,
                // and any other status becomes an HttpException that carries the whole response.
                if (response.raw().isSuccessful) {
                    val body = response.body()

                    if (body == null) {
                        // Retrofit's Invocation tag on the request gives the service interface and
                        // method names, which go into the message of the exception raised for a
                        // 2xx reply with an empty body.
                        val invocation = call.request()!!.tag(Invocation::class.java)!!
                        val service = invocation.service()
                        val method = invocation.method()
                        val e = KotlinNullPointerException("Response from " +
                                service.name +
                                '.' +
                                method.name +
                                " was null but response body type was declared as non-null")
                        continuation.resumeWithException(e)
                    } else {
                        continuation.resume(body)
                    }
                } else {
                    continuation.resumeWithException(HttpException(response))
                }
            }
            4 -> {
                if (response.raw().isSuccessful) {
                    // Unlike type 3, a 2xx reply with no body resumes with null rather than
                    // failing.
                    continuation.resume(response.body())
                } else {
                    continuation.resumeWithException(HttpException(response))
                }
            }
            else -> continuation.resume(response)
        }
    }

    override fun onComplete(task: Task<T>) {
        when (type) {
            0 -> continuation.resume(task.isSuccessful)
            1 -> {
                // A failed task that carries no exception cancels the continuation, so the waiting
                // coroutine gets a cancellation instead of a value.
                if (!task.isSuccessful) {
                    val exception = task.exception
                    LogRouter.logWithDefaultType("UserRepo", "Fetching FCM registration token failed $exception")
                    if (exception != null) continuation.resumeWithException(exception) else continuation.cancel()
                } else {
                    val token = task.result
                    LogRouter.logWithDefaultType("UserRepo", "Fetching FCM registration token succeeded")
                    continuation.resume(token)
                }
            }
            else -> {
                val error = task.exception
                if (error == null) {
                    // A cancelled task with no exception cancels the continuation instead of
                    // resuming it.
                    if (task.isCanceled) {
                        continuation.cancel()
                    } else {
                        continuation.resume(task.result)
                    }
                } else {
                    continuation.resumeWithException(error)
                }
            }
        }
    }

}
