/*
 * Lists screen identifiers, with a Back entry alongside the named screens.
 */
package com.mb.android

enum class Screen {
    Auth,
    GetStarted,
    SignIn,
    ForgotPassword,
    CreateAccount,
    Dashboard,
    Home,
    Back
}
