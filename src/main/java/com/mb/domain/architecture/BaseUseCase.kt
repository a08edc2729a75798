/*
 * Runs a subclass's run either asynchronously within a caller's scope or blocking on the calling
 * thread. The async path computes on Dispatchers.Default, then hands the result to onResult from a
 * coroutine in the caller's scope.
 */
package com.mb.domain.architecture

import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

abstract class BaseUseCase<P, R> {

    /**
     * Only the latest async start is kept, so cancel reaches just that one.
     */
    private lateinit var job: Deferred<R?>

    @Suppress("UNCHECKED_CAST")
    operator fun invoke(coroutineScope: CoroutineScope, input: P, onResult: (R) -> Unit = {}) {
        val deferred = coroutineScope.async(Dispatchers.Default) {
            run(input)
        }
        job = deferred

        coroutineScope.launch {
            onResult(deferred.await() as R)
        }
    }

    /**
     * Runs the use case on the calling thread until it completes; any exception is passed to [onError].
     */
    @Suppress("UNCHECKED_CAST")
    operator fun invoke(input: P, onResult: (R) -> Unit = {}, onError: (Any) -> Unit) {
        try {
            runBlocking(EmptyCoroutineContext) {
                onResult(run(input) as R)
            }
        } catch (e: Exception) {
            onError(e)
        }
    }

    open fun cancel() {
        // Unset until the async invoke first runs; the blocking path never sets it.
        if (::job.isInitialized) {
            job.cancel()
        }
    }
    /**
     * The function that does the work.
     */
    abstract suspend fun run(params: P): R?
}
