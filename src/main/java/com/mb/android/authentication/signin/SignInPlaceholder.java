/*
 * Final class with no fields, methods or behaviour.
 */
package com.mb.android.authentication.signin;

public final class SignInPlaceholder {
}
