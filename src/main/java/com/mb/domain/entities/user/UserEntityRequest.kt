/*
 * Wraps a user entity, and toString prints it under the label Params.
 */
package com.mb.domain.entities.user

data class UserEntityRequest(val userEntity: UserEntity) {
    override fun toString(): String = "Params(userEntity=$userEntity)"
}
