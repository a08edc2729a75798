package com.mb.data.datasources.storage.remote.cas.models.auth

import androidx.annotation.Keep

/**
 * Body of the CAS login call.
 */
@Keep
class AuthCredentialsDTO(val login: String, val password: String)
