/*
 * Holds no navigation actions: the private constructor blocks instances and the companion object
 * is empty.
 */
package com.mb.android.authentication.signin

class SignInFragmentDirections private constructor() {
    companion object
}
