/*
 * Empty base type that create-account events such as BackEvent extend.
 */
package com.mb.android.authentication.createAccount;

public abstract class CreateAccountEvent {
}
