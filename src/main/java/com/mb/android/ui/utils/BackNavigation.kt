/*
 * Connects a composable to the activity's back-press dispatcher. The dispatcher is read from
 * LocalBackDispatcher, and each call site creates one callback whose enabled flag follows the
 * latest argument. The callback stays registered only while the composable remains in the
 * composition.
 */
package com.mb.android.ui.utils

import androidx.activity.OnBackPressedDispatcher
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Reading this with no provider above in the tree throws, so any screen that calls backHandler
 * must sit under a provider.
 */
val LocalBackDispatcher: ProvidableCompositionLocal<OnBackPressedDispatcher> =
    staticCompositionLocalOf { throw IllegalStateException("No Back Dispatcher provided") }

// Device back button press handler
@Composable
fun backHandler(enabled: Boolean = true, onBack: () -> Unit) {
    // Holding onBack in updated state lets the callback, which is created only once, still run the
    // newest lambda after recomposition.
    val currentOnBack = rememberUpdatedState(onBack)
    // Remember a BackHandlerCallback just once
    val callback = remember {
        BackHandlerCallback(
            enabled, currentOnBack
        )
    }
    // On every successful composition, update the callback with the `enabled` value.
    SideEffect {
        callback.isEnabled = enabled
    }
    val dispatcher = LocalBackDispatcher.current
    // The effect is keyed on the dispatcher. If a different dispatcher is provided, the callback
    // is removed from the old one and added to the new one, and leaving the composition also
    // removes it.
    DisposableEffect(dispatcher) {
        dispatcher.addCallback(callback)
        onDispose {
            callback.remove()
        }
    }
}
