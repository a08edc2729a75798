package com.mb.domain.architecture

/**
 * The observer receives an id and a previous value that may be null.
 */
class ObserverRegistration(
    val objectId: String,
    val observer: (id: Any, previous: Any?) -> Unit,
) {
    companion object {
        /** For observers typed to what they receive, such as (DeviceConnectionStateEntity, Any?) -> Unit. */
        @Suppress("UNCHECKED_CAST")
        operator fun <A, B> invoke(tag: String, callback: (A, B) -> Unit): ObserverRegistration =
            ObserverRegistration(tag, callback as (Any, Any?) -> Unit)
    }
}
