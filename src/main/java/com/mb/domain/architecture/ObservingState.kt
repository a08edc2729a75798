/*
 * Lists three internal states an observation can be in.
 */
package com.mb.domain.architecture

internal enum class ObservingState {
    observerWillBeReplaced, snapshotInvalidated, stoppedObserving
}
