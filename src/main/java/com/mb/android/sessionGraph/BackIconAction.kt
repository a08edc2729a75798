/*
 * Click handler that asks the held NavController to navigate up.
 */
package com.mb.android.sessionGraph

import androidx.navigation.NavController

internal class BackIconAction(private val navController: NavController) : Function0<Unit> {

    override fun invoke() {
        navController.navigateUp()
    }
}
