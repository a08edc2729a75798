package com.mb.domain.entities.user

interface StringSuspendAction {
    /**
     * A suspending action on one String; the result type is left as Any.
     */
    suspend fun handle(parameter: String): Any
}
