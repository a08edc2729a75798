package com.mb.android.sessionGraph

/**
 * Implements Function0 so it can be passed directly as an onClick handler.
 */
internal class BackIconAction(private val navController: n0.r_2) : Function0<Unit> {

    override fun invoke() {
        navController.g()
    }
}
