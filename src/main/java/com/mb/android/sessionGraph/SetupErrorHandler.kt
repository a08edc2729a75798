/*
 * Logs session-load failures with the throwable's text, without rethrowing or notifying anyone.
 */
package com.mb.android.sessionGraph

import app.log.LogRouter

internal object SetupErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        LogRouter.log("ViewSessionsViewModel", message = "getSession data error: $throwable")
    }
}
