package com.mb.data.datasources.storage.remote.cas.models.auth

import androidx.annotation.Keep

/**
 * CAS reply to login, sign-up and token refresh.
 */
@Keep
class AuthTokenResponseDTO(val token: String?)
