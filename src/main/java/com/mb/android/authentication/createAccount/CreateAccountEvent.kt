/*
 * Events the create-account screen can send: submitting the form's four fields, or going back.
 */
package com.mb.android.authentication.createAccount

sealed class CreateAccountEvent {
    data class onCreateAccount(val firstName: String, val lastName: String, val email: String, val password: String) : CreateAccountEvent()
    object NavigateBack : CreateAccountEvent()
}
