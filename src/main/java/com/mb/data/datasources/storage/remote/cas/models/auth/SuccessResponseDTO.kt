package com.mb.data.datasources.storage.remote.cas.models.auth

import androidx.annotation.Keep

/**
 * DTO used to parse responses from calls to CAS APIs.
 *
 * @property success Boolean flag of the API call result.
 */
@Keep
class SuccessResponseDTO(val success: Boolean)
