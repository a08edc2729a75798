package com.mb.domain.architecture

/**
 * The observer receives an id and a previous value that may be null.
 */
class ObserverRegistration(
    val objectId: String,
    val observer: (id: Any, previous: Any?) -> Unit,
)
