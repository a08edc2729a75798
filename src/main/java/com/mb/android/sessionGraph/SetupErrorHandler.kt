package com.mb.android.sessionGraph

import log.logging

internal object SetupErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        // Errors are only logged here; nothing is rethrown.
        logging.d("ViewSessionsViewModel", message = "getSession data error: $throwable")
    }
}
