/*
 * Declares an empty final class with no fields or methods.
 */
package com.mb.android.sessionGraph;

public final class SessionPlaceholder {
}
