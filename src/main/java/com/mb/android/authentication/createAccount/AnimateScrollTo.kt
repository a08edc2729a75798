/*
 * Animates a ScrollState to a target offset with a low-stiffness spring, giving a slow glide.
 */
package com.mb.android.authentication.createAccount

import androidx.compose.animation.core.spring
import androidx.compose.foundation.ScrollState

internal suspend fun animateScrollTo(state: ScrollState, value: Int) {
    state.animateScrollTo(value, spring(stiffness = 50.0f))
}
