package com.mb.domain.architecture

import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.H_2
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

abstract class BaseUseCase {

    /**
     * Holds only the latest async job; cancel cannot reach earlier ones.
     */
    private lateinit var job: Deferred<Any>

    fun invoke(coroutineScope: CoroutineScope, input: Any?, onResult: (Any) -> Unit = {}) {
        job = coroutineScope.async(H_2.a) {
            run(input)
        }

        // The result is delivered from the caller's scope once run completes.
        coroutineScope.launch {
            onResult(job.await())
        }
    }

    /**
     * Runs the use case on the calling thread until it completes; any exception is passed to [onError].
     */
    fun invoke(input: Any?, onResult: (Any) -> Unit = {}, onError: (Any) -> Unit) {
        try {
            // onResult runs inside the try, so its exceptions also reach onError.
            runBlocking(EmptyCoroutineContext) {
                onResult(run(input))
            }
        } catch (e: Exception) {
            onError(e)
        }
    }

    open fun cancel() {
        // Calling cancel before any scoped invoke does nothing.
        if (::job.isInitialized) {
            job.cancel()
        }
    }
    /**
     * The function that does the work. To get the results of the use case, the client must cast to
     * the proper type
     */
    abstract suspend fun run(input: Any?): Any
}
