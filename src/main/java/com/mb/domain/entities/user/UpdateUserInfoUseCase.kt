/*
 * Changes the authenticated user's first name, last name and email. It rebuilds the entity from
 * the authenticated user, saves it locally, then sends it to the user repository with a flag
 * telling whether the email changed. With no authenticated user nothing is written.
 */
package com.mb.domain.entities.user

import com.mb.domain.architecture.BaseUseCase

class UpdateUserInfoUseCase(
    private val userRepo: UserActions,
    private val storageRepo: StorageActions
) : BaseUseCase<UpdateUserInfoUseCase.Params, Unit>() {

    override suspend fun run(params: Params) {
        val user = userRepo.getAuthenticatedUser()
        if (user != null) {
            // The new email is also the first constructor argument, so the login key follows the
            // email. Password, names, phones, consent flags, address and user id carry over.
            val updatedUser = UserEntity(
                params.emailAddress,
                user.password,
                firstName = params.firstName,
                lastName = params.lastName,
                email = params.emailAddress,
                nickName = user.nickName,
                displayName = user.displayName,
                profileImageUrl = user.profileImageUrl,
                marketingAccepted = user.marketingAccepted,
                profilingAccepted = user.profilingAccepted,
                streetAddress = user.streetAddress,
                city = user.city,
                state = user.state,
                zipCode = user.zipCode,
                countryCode = user.countryCode,
                userId = user.userId,
                mobilePhone = user.mobilePhone,
                primaryPhone = user.primaryPhone
            )

            // Local storage is written before the repository call, so it already holds the new
            // entity if that call then throws.
            storageRepo.updateUser(updatedUser)
            // The flag is true only when the email differs from the current one; for example,
            // changing a@x to b@x passes true.
            if (user.email == params.emailAddress) {
                userRepo.updateUser(updatedUser, false)
            } else {
                userRepo.updateUser(updatedUser, true)
            }
        }
    }

    data class Params(
        val firstName: String,
        val lastName: String,
        val emailAddress: String
    )

}
