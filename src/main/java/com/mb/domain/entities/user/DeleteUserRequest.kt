package com.mb.domain.entities.user

/** deleteEverything false keeps the marketing (Klaviyo) data. */
data class DeleteUserRequest(val deleteEverything: Boolean)
