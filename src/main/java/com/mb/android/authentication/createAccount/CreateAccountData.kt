/*
 * Sign-up form values carried as a CreateAccountEvent, holding both names, the email, the password
 * and the two consent flags.
 */
package com.mb.android.authentication.createAccount

data class CreateAccountData(
    val firstName: String,
    val lastName: String,
    val email: String,
    val password: String,
    val marketing: Boolean,
    val profiling: Boolean
) : CreateAccountEvent() {
    /**
     * Replaces the generated toString so the password shows as *** and never appears in the text;
     * the other fields appear as given.
     */
    override fun toString(): String {
        return "onCreateAccount(firstName=" + this.firstName + ", lastName=" + this.lastName + ", email=" + this.email + ", password=***, marketing=" + this.marketing + ", profiling=" + this.profiling + ")"
    }
}
