/*
 * Wraps a single address string to be passed as a request.
 */
package com.mb.domain.entities.user

class AddressRequest(
    val address: String
)
