package com.mb.data.datasources.storage.remote.cas.models.auth

import androidx.annotation.Keep

/**
 * Body of the CAS password-reset request.
 */
@Keep
class EmailCredentialsDTO(val email: String)
