/*
 * Empty final class with no members or behaviour of its own.
 */
package com.mb.android.authentication.getStarted;

public final class GetStartedScreen {
}
