/*
 * Shared single back event, used through its static instance rather than new objects.
 */
package com.mb.android.authentication.createAccount;

public final class BackEvent extends CreateAccountEvent {
    public static final BackEvent instance = new BackEvent();
}
