/*
 * Covers recipe API failures: its single kind gets its message from a string resource through the
 * application context, after touching AppGlobals.application.
 */
package com.mb.domain.errors

import com.google.android.gms.measurement.internal.AppContext
import com.mb.domain.architecture.AppGlobals
import resources.StringResources

enum class RecipeAPIKind : ErrorKind {
    apiErrorResponse;

    override val localizedDescription: String
        get() {
            // Loads the application holder before resolving the string
            AppGlobals.application
            return when (this) {
                // This is the only branch, so every recipe error shows the recipes server-error
                // text.
                apiErrorResponse -> AppContext.context().getString(StringResources.recipes_error_server_error)
            }
        }
}
