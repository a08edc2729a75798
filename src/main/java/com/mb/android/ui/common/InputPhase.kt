/*
 * Three phases of a text input, by focus and emptiness.
 */
package com.mb.android.ui.common

internal enum class InputPhase {
    Focused,
    UnfocusedEmpty,
    UnfocusedNotEmpty
}
