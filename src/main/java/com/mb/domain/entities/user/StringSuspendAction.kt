package com.mb.domain.entities.user

interface StringSuspendAction {
    /**
     * Fetches the families of one brand; the result type is left as Any.
     */
    suspend fun fetchFamilies(parameter: String?): Any
}
