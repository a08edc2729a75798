/*
 * Listens for navigation changes and sends each destination's label to LogRouter as an
 * external-type entry under the MainActivity category.
 */
package com.mb.android

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import app.log.LogRouter
import com.mb.domain.notifier.NotifierType

/**
 * Logs the label of each destination the nav controller moves to.
 */
class NavDestinationLogger : NavController.OnDestinationChangedListener {
    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        // A destination without a label logs just the prefix; the arguments and controller are not
        // logged.
        LogRouter.logWithDefaultType(
            category = "MainActivity",
            message = "nav dest label=" + (destination.label?.toString() ?: ""),
            type = NotifierType.EXTERNAL
        )
    }
}
