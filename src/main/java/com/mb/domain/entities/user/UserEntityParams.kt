/*
 * Wraps a user entity, which is printed through its own toString under Params.
 */
package com.mb.domain.entities.user

data class UserEntityParams(val userEntity: UserEntity) {
    override fun toString(): String = "Params(userEntity=$userEntity)"
}
