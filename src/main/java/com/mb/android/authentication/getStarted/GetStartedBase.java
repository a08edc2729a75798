/*
 * Empty base type that the grey and red button click events extend.
 */
package com.mb.android.authentication.getStarted;

public abstract class GetStartedBase {
}
