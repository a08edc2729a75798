/*
 * Declares an empty final class with no fields or methods.
 */
package com.mb.android.remote;

public final class RemoteReserved {
}
