/*
 * Sealed set of two singleton user actions: sign-in clicked and get-started clicked.
 */
package com.mb.android.authentication.getStarted

sealed class GetStartedEvent {
    object signInClicked : GetStartedEvent()
    object getStartedClicked : GetStartedEvent()
}
